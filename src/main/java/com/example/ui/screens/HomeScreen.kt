/*
 * Draws the home screen as one composable that reads every value it shows from BrajvaasViewModel
 * state flows and sends every user action back as a view-model call. A Scaffold holds a top bar
 * with shortcut buttons and a floating button for posting a listing. A single LazyColumn holds
 * fixed items in order: greeting, quick-action cards, listing-type tabs, search and filter row,
 * locality chips, and a result count. After these comes either an empty-state item or one card per
 * visible property. Taps on tabs, chips, search and reset buttons go through the view model, and
 * the screen redraws from the updated flows.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddHome
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ApprovalStatus
import com.example.data.model.ListingType
import com.example.data.model.SearchFilter
import com.example.ui.AppScreen
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajSaffronGold
import com.example.ui.theme.BrajSaffronGoldContainer

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: BrajvaasViewModel,
    modifier: Modifier = Modifier
) {
    // Each collectAsState subscribes to a view-model flow and triggers recomposition when it
    // emits, so none of this screen's visible state is held locally. visibleProperties is already
    // narrowed by the view model; this screen does no filtering of its own.
    val visibleProperties by viewModel.visibleProperties.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val filter by viewModel.filter.collectAsState()
    val isAdminMode by viewModel.isAdminMode.collectAsState()
    val pendingCount by viewModel.pendingListingsCount.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val shortlistedIds by viewModel.shortlistedPropertyIds.collectAsState()

    // Locality chip labels in display order. "All" comes first and is matched as a plain string
    // against filter.locality. The filter badge and the reset button treat "All" as meaning no
    // locality filter, so it must stay spelled exactly this way. The list is rebuilt on every
    // recomposition of HomeScreen.
    val localities = listOf(
        "All",
        "Raman Reti",
        "Chhatikara Road",
        "Rukmini Vihar",
        "Bankey Bihari Zone",
        "Sunrakh Road",
        "Krishna Nagar",
        "NH-19 Mathura-Vrindavan",
        "Govardhan Road"
    )

    // innerPadding from the Scaffold is applied to the LazyColumn so rows start below the top bar.
    // The 88dp bottom contentPadding leaves trailing space so the last card can scroll clear of
    // the floating button.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { BrajvaasLogo() },
                actions = {
                    // Shortlist count badge on the user activity shortcut
                    IconButton(
                        onClick = { viewModel.navigateTo(AppScreen.USER_ACTIVITY) },
                        modifier = Modifier.testTag("user_activity_top_btn")
                    ) {
                        // The badge appears only when at least one property is shortlisted and
                        // shows the raw count. With three shortlisted ids it reads "3"; with none,
                        // only the heart icon is drawn.
                        BadgedBox(
                            badge = {
                                if (shortlistedIds.isNotEmpty()) {
                                    Badge(containerColor = BrajSaffronGold) {
                                        Text(shortlistedIds.size.toString())
                                    }
                                }
                            }
                        ) {
                            Icon(Icons.Default.FavoriteBorder, contentDescription = null)
                        }
                    }

                    IconButton(
                        onClick = { viewModel.navigateTo(AppScreen.MESSAGES) },
                        modifier = Modifier.testTag("messages_shortcut_btn")
                    ) {
                        // An emoji Text stands in for an icon on the messages shortcut; its size
                        // comes from the 18sp font size.
                        Text("💬", fontSize = 18.sp)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("List Property", fontWeight = FontWeight.Bold) },
                icon = { Icon(Icons.Default.AddHome, contentDescription = null) },
                onClick = { viewModel.navigateTo(AppScreen.POST_PROPERTY) },
                modifier = Modifier.testTag("post_property_fab"),
                containerColor = BrajEmeraldPrimary,
                contentColor = Color.White,
                shape = RoundedCornerShape(16.dp)
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(bottom = 88.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 1. Welcome and Greeting
            item {
                // First LazyColumn item; each item block below becomes one scrollable row, spaced
                // 16dp apart by the column's arrangement.
                VrindavanKshetraGreeting()
            }

            // 2. Top Quick Actions for Short-Stays and Command Center (Agreement)
            item {
                // Both cards use weight(1f), so they split the row width equally whatever their
                // text length. Top alignment keeps them level if one grows taller.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Action 1: Short-Stays
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { viewModel.navigateTo(AppScreen.SHORT_STAYS) }
                            .testTag("home_short_stays_card"),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = BrajSaffronGoldContainer
                        )
                    ) {
                        // Card content places the emoji to the left and a two-line title and
                        // subtitle column beside it. The same layout is repeated in the second
                        // card.
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // An emoji at 24sp acts as the card's icon, so its size follows the
                            // font size rather than a dp value.
                            Text("🍱", fontSize = 24.sp)
                            Column {
                                Text(
                                    "Short-Stays",
                                    color = Color(0xFF795500),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 13.sp
                                )
                                Text(
                                    "Pure Sattvik Meals",
                                    color = Color(0xFF986B00),
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }

                    // Action 2: Command Center & Agreements Vault
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { viewModel.navigateTo(AppScreen.MANAGED_AGREEMENTS) }
                            .testTag("home_agreements_card"),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = BrajEmeraldContainer
                        )
                    ) {
                        // Mirrors the Short-Stays card layout and differs only in colours, text
                        // and the screen it opens.
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text("📜", fontSize = 24.sp)
                            Column {
                                Text(
                                    "Agreement Vault",
                                    color = Color(0xFF003d26),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 13.sp
                                )
                                Text(
                                    "Digital Sign Portals",
                                    color = Color(0xFF005235),
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }
                }
            }

            // 3. Tabs
            item {
                // The tabs only change filter.listingType in the view model. They do not navigate,
                // unlike the quick-action cards above, which open separate screens.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Role Toggle (Rent vs Buy vs short stays)
                    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                        // A tab counts as selected when filter.listingType equals its type, so
                        // exactly one lights up for each type shown here. itemShape uses index and
                        // count to round only the outer corners of the row. Adding or removing a
                        // tab means changing count in all three buttons.
                        SegmentedButton(
                            selected = filter.listingType == ListingType.RENT,
                            onClick = { viewModel.setListingType(ListingType.RENT) },
                            shape = SegmentedButtonDefaults.itemShape(index = 0, count = 3),
                            label = { Text("Rent", fontWeight = FontWeight.Bold) },
                            modifier = Modifier.testTag("rent_tab_btn"),
                            colors = SegmentedButtonDefaults.colors(
                                activeContainerColor = BrajEmeraldPrimary,
                                activeContentColor = Color.White
                            )
                        )
                        // Second of the three segments, index 1. It selects ListingType.SELL even
                        // though its label reads Buy/Sell.
                        SegmentedButton(
                            selected = filter.listingType == ListingType.SELL,
                            onClick = { viewModel.setListingType(ListingType.SELL) },
                            shape = SegmentedButtonDefaults.itemShape(index = 1, count = 3),
                            label = { Text("Buy/Sell", fontWeight = FontWeight.Bold) },
                            modifier = Modifier.testTag("buy_tab_btn"),
                            colors = SegmentedButtonDefaults.colors(
                                activeContainerColor = BrajSaffronGold,
                                activeContentColor = Color.White
                            )
                        )
                        // Last segment, index 2, so itemShape rounds its right-hand corners.
                        SegmentedButton(
                            selected = filter.listingType == ListingType.SHORT_STAY,
                            onClick = { viewModel.setListingType(ListingType.SHORT_STAY) },
                            shape = SegmentedButtonDefaults.itemShape(index = 2, count = 3),
                            label = { Text("Stays", fontWeight = FontWeight.Bold) },
                            modifier = Modifier.testTag("short_stays_tab_btn"),
                            colors = SegmentedButtonDefaults.colors(
                                activeContainerColor = Color(0xFF0D9488),
                                activeContentColor = Color.White
                            )
                        )
                    }
                }
            }

            // 4. Search & Rapid Filters Row
            item {
                // The text field takes all leftover width through weight(1f), and the filter
                // button keeps a fixed 52dp square beside it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keyword Search
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { viewModel.setSearchQuery(it) },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("search_text_field"),
                        placeholder = { Text("Search localities (e.g. Chhatikara)") },
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = BrajEmeraldPrimary,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface
                        ),
                        trailingIcon = {
                            if (searchQuery.isNotEmpty()) {
                                // The clear button exists only while the query is non-empty.
                                // Setting it to "" through the view model makes it disappear on
                                // the next recomposition.
                                IconButton(onClick = { viewModel.setSearchQuery("") }) {
                                    Icon(Icons.Default.Clear, contentDescription = null)
                                }
                            }
                        }
                    )

                    // Details Filter Open Button
                    IconButton(
                        onClick = { viewModel.toggleFilterSheet(true) },
                        modifier = Modifier
                            .size(52.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(BrajEmeraldContainer)
                            .testTag("filter_icon_btn")
                    ) {
                        // The dot badge reflects only the detail filters: verified, sattvik, a
                        // locality other than "All", or any BHK choice. Listing type and search
                        // text never light it. For example, choosing the Raman Reti chip with
                        // nothing else set shows the dot, and choosing All again hides it.
                        BadgedBox(
                            badge = {
                                // Show active indicator badge if any filter is active
                                if (filter.onlyVerified || filter.onlySattvik || filter.locality != "All" || filter.bhkList.isNotEmpty()) {
                                    // A Badge with no content renders as a small dot rather than a
                                    // number.
                                    Badge(containerColor = BrajSaffronGold)
                                }
                            }
                        ) {
                            Icon(Icons.Default.FilterList, contentDescription = null)
                        }
                    }
                }
            }

            // 5. Local Habitats Chip Row
            item {
                // Unlike the other items, this column has no horizontal padding of its own. The
                // label and chip row add it themselves so the chips can scroll edge to edge.
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        "Vrindavan & Mathura Localities",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    // Padding comes after horizontalScroll, so the 16dp inset sits inside the
                    // scrolling content. The first chip starts indented, but chips scroll under
                    // the screen edge instead of being clipped 16dp short of it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // One chip per entry in localities. A chip is selected only on an exact
                        // string match with filter.locality, so a locality value not in this list
                        // leaves every chip, including All, unselected.
                        for (loc in localities) {
                            val isSelected = filter.locality == loc
                            // clip runs before clickable so the touch ripple is bounded by the
                            // rounded shape. Selected chips drop the border and rely on the filled
                            // emerald colour instead.
                            Surface(
                                modifier = Modifier.clip(RoundedCornerShape(10.dp))
                                    .clickable { viewModel.setLocalityFilter(loc) },
                                shape = RoundedCornerShape(10.dp),
                                color = if (isSelected) BrajEmeraldPrimary else MaterialTheme.colorScheme.surface,
                                border = if (isSelected) null else BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
                            ) {
                                Text(
                                    text = loc,
                                    color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                                )
                            }
                        }
                    }
                }
            }

            // 6. Result count and service banner
            item {
                // SpaceBetween pushes the count to the left edge and the service label to the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The number is simply visibleProperties.size. It shows every property the
                    // view model currently exposes and updates whenever that list emits.
                    Text(
                        "${visibleProperties.size} Verified Properties Available",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        "15-Day Brokerage Service",
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                        color = BrajEmeraldPrimary
                    )
                }
            }

            // 7. List of standard property listings
            if (visibleProperties.isEmpty()) {
                // The empty state is a single lazy item, so the header items above stay in place
                // and the user can still change tabs, search or chips from here.
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.SearchOff,
                            contentDescription = null,
                            modifier = Modifier.size(56.dp),
                            tint = Color.Gray
                        )
                        Text(
                            "No approved properties found",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Text(
                            "Try clearing filters or search another locality in Mathura-Vrindavan.",
                            fontSize = 13.sp,
                            color = Color.Gray,
                            textAlign = TextAlign.Center
                        )
                        // Clears the query and every filter but the listing type; locality returns
                        // to "All", the value the chip row and filter badge treat as no locality filter.
                        OutlinedButton(
                            onClick = {
                                viewModel.setSearchQuery("")
                                viewModel.updateFilter(SearchFilter(listingType = filter.listingType))
                            }
                        ) {
                            // Pressing this button clears the search text first and then replaces
                            // the whole filter object, so both the badge and the chip row return
                            // to their unfiltered look.
                            Text("Reset All Filters")
                        }
                    }
                }
            } else {
                // Each item is keyed by property id, which keeps item state attached to the right
                // property when the list reorders. LazyColumn rejects duplicate keys, so the ids
                // in visibleProperties must be unique.
                items(
                    visibleProperties,
                    key = { it.id }
                ) { property ->
                    val isShortlisted = shortlistedIds.contains(property.id)
                    
                    // The rich stay card needs both the SHORT_STAY type and approval. An
                    // unapproved short stay falls through to the standard PropertyListingCard.
                    if (property.listingType == ListingType.SHORT_STAY && property.approvalStatus == ApprovalStatus.APPROVED) {
                        // The Property is mapped field by field into a ShortStayAccommodation. The
                        // id gets an "acc_" prefix, and summary joins amenities with a bullet, so
                        // ["Wi-Fi", "Parking"] becomes "Wi-Fi • Parking". Pet-friendly and
                        // modern-amenity flags come from case-insensitive substring checks on the
                        // same amenity strings, and insiderTip reuses the landmark. Because the
                        // branch condition already required APPROVED, isApproved is always true
                        // here.
                        RichShortStayCard(
                            accommodation = ShortStayAccommodation(
                                id = "acc_${property.id}",
                                name = property.title,
                                summary = property.amenities.joinToString(" • "),
                                locality = property.locality,
                                address = property.fullAddress,
                                pricePerNight = property.price,
                                isSattvik = property.isPureSattvik,
                                isPetFriendly = property.amenities.any { it.contains("Pet", ignoreCase = true) },
                                hasModernAmenities = property.amenities.any { it.contains("Wi-Fi", ignoreCase = true) || it.contains("Air Condition", ignoreCase = true) },
                                isVerified = property.isVerified,
                                isApproved = property.approvalStatus == ApprovalStatus.APPROVED,
                                insiderTip = property.landmark,
                                targetLink = "mailto:support@stays.example",
                                linkLabel = "Message Host"
                            ),
                            isFavorited = isShortlisted,
                            onFavoriteToggle = { viewModel.toggleShortlist(property.id) },
                            onBookNow = {
                                viewModel.openChatWithPropertyOwner(property)
                                viewModel.sendChatMessage("Hello, is ${property.title} available for booking in accord with Brajvaas directory?")
                            },
                            modifier = Modifier.padding(horizontal = 16.dp).clickable { viewModel.selectProperty(property) }
                        )
                    } else {
                        // This covers every listing that is not an approved short stay, including
                        // rent and sale listings. Padding comes before clickable, so taps in the
                        // 16dp side margins do not select the property. Taps inside the card open
                        // its details unless the card's own shortlist or contact controls handle
                        // them.
                        PropertyListingCard(
                            property = property,
                            isShortlisted = isShortlisted,
                            onToggleShortlist = { viewModel.toggleShortlist(property.id) },
                            onContact = {
                                viewModel.openChatWithPropertyOwner(property)
                                viewModel.sendChatMessage("I saw your listing for ${property.title} on Brajvaas directories. Please contact me.")
                            },
                            modifier = Modifier.padding(horizontal = 16.dp).clickable { viewModel.selectProperty(property) }
                        )
                    }
                }
            }
        }
    }
}
