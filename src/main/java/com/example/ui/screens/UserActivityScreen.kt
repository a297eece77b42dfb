/*
 * Builds the account hub as one lazy list fed by seven view-model flows, each collected as Compose
 * state so that any new emission recomposes the list. Fixed items come first: the user card,
 * navigation entries that call navigateTo, and the admin switch, whose on state adds two more
 * entries. Four sections follow. Each has a title with its count, a placeholder line when its list
 * is empty, and one row per element. Taps on listing rows go to selectProperty. The user's own
 * listings use MyListingCard, which writes availability and edits back through the view model and
 * keeps its draft fields in local remembered state.
 */
package com.example.ui.screens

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.AvailabilityStatus
import com.example.data.model.PropertyListing
import com.example.data.model.ShortStayBooking
import com.example.ui.AppScreen
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldLight
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajOnSaffronContainer
import com.example.ui.theme.BrajPendingOrange
import com.example.ui.theme.BrajSaffronGoldContainer

/**
 * The account hub (bottom bar Saved): the current user, entries to Auth, Rent Pay, Support and
 * Agreements, the admin-mode switch with its admin entries, then shortlisted and recently viewed
 * listings, short-stay bookings and the user's own listings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserActivityScreen(viewModel: BrajvaasViewModel) {
    val currentUser by viewModel.currentUser.collectAsState()
    val isLoggedIn by viewModel.isLoggedIn.collectAsState()
    val isAdminMode by viewModel.isAdminMode.collectAsState()
    val shortlisted by viewModel.shortlistedProperties.collectAsState()
    // The elements of visited are destructured in the list below, and only their first component,
    // the listing, is shown.
    val visited by viewModel.visitedPropertiesWithListing.collectAsState()
    val bookings by viewModel.shortStayBookings.collectAsState()
    val myProperties by viewModel.myProperties.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Activity & Account", fontWeight = FontWeight.Bold) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
                .testTag("user_activity_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Current user
            item {
                // Copying the delegated state into a local val lets the null check below
                // smart-cast it, since a delegated property cannot be smart-cast.
                val user = currentUser
                Card(
                    modifier = Modifier.fillMaxWidth().testTag("hub_user_card"),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = BrajEmeraldContainer)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        // Both conditions must hold: a logged-in flag with a null user, or a user
                        // while signed out, falls through to the signed-out text.
                        if (isLoggedIn && user != null) {
                            Text(user.fullName, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp, color = BrajOnEmeraldContainer)
                            Text("${user.phone} • ${user.email}", fontSize = 12.sp)
                            Text(user.role.label, fontSize = 12.sp, color = BrajEmeraldPrimary)
                        } else {
                            Text("You are not signed in", fontWeight = FontWeight.Bold, color = BrajOnEmeraldContainer)
                        }
                    }
                }
            }

            // Entries to the other screens
            item {
                // The label reads Account or Sign in depending on isLoggedIn, but the entry always
                // leads to AUTH.
                HubEntry(if (isLoggedIn) "Account" else "Sign in", "hub_auth") { viewModel.navigateTo(AppScreen.AUTH) }
            }
            item { HubEntry("Rent Pay", "hub_rent_pay") { viewModel.navigateTo(AppScreen.RENT_PAY) } }
            item { HubEntry("Support Center", "hub_support") { viewModel.navigateTo(AppScreen.SUPPORT) } }
            item { HubEntry("Agreements", "hub_agreements") { viewModel.navigateTo(AppScreen.MANAGED_AGREEMENTS) } }

            // Admin mode switch; the admin entries show only while it is on
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text("Admin mode", fontWeight = FontWeight.Bold)
                    // The switch never sets isAdminMode itself; it calls toggleAdminMode and shows
                    // whatever the flow emits next, so its checked state always follows the view
                    // model.
                    Switch(
                        checked = isAdminMode,
                        onCheckedChange = { viewModel.toggleAdminMode() },
                        modifier = Modifier.testTag("admin_mode_switch")
                    )
                }
            }
            // This condition is read inside the LazyColumn builder, so flipping the switch
            // recomposes the list and adds or drops these two items; the hub_admin_portal tag
            // exists only while it is on.
            if (isAdminMode) {
                item { HubEntry("Admin Portal", "hub_admin_portal") { viewModel.navigateTo(AppScreen.ADMIN_PORTAL) } }
                item { HubEntry("Web Admin Panel", "hub_web_admin") { viewModel.navigateTo(AppScreen.WEB_ADMIN_PANEL) } }
            }

            // Shortlisted listings
            item { SectionTitle("Shortlisted (${shortlisted.size})") }
            // The count title always shows, so an empty section still has a heading, e.g.
            // Shortlisted (0) followed by this placeholder line.
            if (shortlisted.isEmpty()) {
                item { Text("No shortlisted listings yet.", fontSize = 12.sp) }
            }
            // Keys carry a per-section prefix so that a listing that is both shortlisted and owned
            // gets different keys, shortlisted_ and mine_, since one LazyColumn does not allow
            // duplicate keys.
            items(shortlisted, key = { "shortlisted_${it.id}" }) { prop ->
                ListingRow(prop, "shortlisted_${prop.id}") { viewModel.selectProperty(prop) }
            }

            // Recently viewed listings, newest first as the repository keeps them
            item { SectionTitle("Recently viewed (${visited.size})") }
            if (visited.isEmpty()) {
                item { Text("No viewed listings yet.", fontSize = 12.sp) }
            }
            // With no key, items here are tracked by position; the visited_ tag still carries the
            // listing id, so tests can find a row.
            items(visited) { (prop, _) ->
                ListingRow(prop, "visited_${prop.id}") { viewModel.selectProperty(prop) }
            }

            // Short-stay bookings
            item { SectionTitle("My short-stay bookings (${bookings.size})") }
            if (bookings.isEmpty()) {
                item { Text("No short-stay bookings yet.", fontSize = 12.sp) }
            }
            // Bookings are shown in the order the flow gives them, and each card is display only.
            items(bookings) { booking -> BookingCard(booking) }

            // The user's own listings
            item { SectionTitle("My listings (${myProperties.size})") }
            if (myProperties.isEmpty()) {
                item { Text("You have not posted any listing.", fontSize = 12.sp) }
            }
            // Keyed by id so that each MyListingCard keeps its own remembered draft and editing
            // flag when rows above it are added or removed, instead of the state staying at a list
            // position.
            items(myProperties, key = { "mine_${it.id}" }) { prop -> MyListingCard(prop, viewModel) }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    // The top padding adds to the list's 12dp item spacing, which sets each section apart from the
    // rows before it.
    Text(text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 8.dp))
}

/** A tappable row leading to another screen. */
@Composable
private fun HubEntry(label: String, tag: String, onClick: () -> Unit) {
    // The whole card is the click target; the arrow icon has a null content description, so
    // accessibility services skip it and the label text carries the meaning.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).testTag(tag),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrajEmeraldLight)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(label, fontWeight = FontWeight.SemiBold, color = BrajOnEmeraldContainer)
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = BrajEmeraldPrimary)
        }
    }
}

/** A listing summary; a tap opens its detail. */
@Composable
private fun ListingRow(prop: PropertyListing, tag: String, onClick: () -> Unit) {
    // The caller passes the tag, so the same listing can appear in two sections under different
    // tags.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).testTag(tag),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(prop.title, fontWeight = FontWeight.Bold)
            // The price is shown as stored, a Long with a rupee sign and no digit grouping, e.g.
            // 12000 reads ₹12000.
            Text("${prop.bhk} • ${prop.locality}, ${prop.city} • ₹${prop.price}", fontSize = 12.sp)
        }
    }
}

@Composable
private fun BookingCard(booking: ShortStayBooking) {
    // Display only: the card has no click handler and is tagged by booking id.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("booking_${booking.id}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrajSaffronGoldContainer)
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(booking.propertyTitle, fontWeight = FontWeight.Bold, color = BrajOnSaffronContainer)
            Text("${booking.id} • ${booking.status}", fontSize = 12.sp)
            // Dates, guests, nights and the total are read from the booking as they are; the card
            // computes nothing.
            Text("${booking.checkInDate} → ${booking.checkOutDate} • ${booking.numberOfGuests} guests • ${booking.numberOfNights} nights", fontSize = 12.sp)
            Text("Guest: ${booking.guestName} • Total ₹${booking.totalGuestPayable}", fontSize = 12.sp)
        }
    }
}

/** One of the user's listings: status, admin feedback, availability marks and an edit of title and price. */
@Composable
private fun MyListingCard(prop: PropertyListing, viewModel: BrajvaasViewModel) {
    // These three values are remembered per lazy item, and the caller's key ties them to this
    // listing id. The initial title and price are read only on first composition, so later changes
    // to prop do not reach the drafts until Edit resets them.
    var editing by remember { mutableStateOf(false) }
    var title by remember { mutableStateOf(prop.title) }
    // The price is edited as text so that any input can be typed; it is parsed only on Save.
    var price by remember { mutableStateOf(prop.price.toString()) }

    Card(
        modifier = Modifier.fillMaxWidth().testTag("my_listing_${prop.id}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(prop.title, fontWeight = FontWeight.Bold)
            Text("₹${prop.price} • ${prop.approvalStatus.displayName} • ${prop.availabilityStatus.displayName}", fontSize = 12.sp)
            // The feedback line appears only when adminFeedback is non-null; an admin rejection or
            // change request stores its reason there.
            prop.adminFeedback?.let {
                Text("Admin feedback: $it", fontSize = 12.sp, color = BrajPendingOrange)
            }

            // Availability marks
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // There is one chip per AvailabilityStatus entry, in declaration order, and the
                // selected chip is the listing's current status. A tap only calls
                // markPropertyAvailability, so the selection moves once the updated listing comes
                // back through myProperties.
                AvailabilityStatus.entries.forEach { status ->
                    FilterChip(
                        selected = prop.availabilityStatus == status,
                        onClick = { viewModel.markPropertyAvailability(prop.id, status) },
                        label = { Text(status.displayName, fontSize = 11.sp) },
                        modifier = Modifier.testTag("mark_${status.name}_${prop.id}")
                    )
                }
            }

            // editing switches the card between the two fields with Save and the single Edit
            // button.
            if (editing) {
                OutlinedTextField(
                    value = title, onValueChange = { title = it }, label = { Text("Title") }, singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("edit_title_${prop.id}")
                )
                OutlinedTextField(
                    value = price, onValueChange = { price = it }, label = { Text("Price (₹)") }, singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("edit_price_${prop.id}")
                )
                // Save trims the price and parses it as a Long: ' 15000 ' becomes 15000, while
                // '15,000' or an empty field gives null. Null shows a notification and leaves the
                // editor open with the draft intact.
                Button(
                    onClick = {
                        val newPrice = price.trim().toLongOrNull()
                        if (newPrice == null) {
                            viewModel.showNotification("Enter a numeric price.")
                        } else {
                            // The trimmed title and the new price are copied into the listing as
                            // it was last rendered, and every other field is kept. The editor
                            // closes only on this branch.
                            viewModel.updatePropertyDetails(prop.copy(title = title.trim(), price = newPrice))
                            editing = false
                        }
                    },
                    modifier = Modifier.testTag("edit_save_${prop.id}"),
                    colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
                ) {
                    Text("Save")
                }
            } else {
                // The reset is needed because the remembered drafts were set only on first
                // composition; without it they would show the values from that time or from the
                // last save.
                OutlinedButton(
                    onClick = {
                        // Start from the listing's current values
                        title = prop.title
                        price = prop.price.toString()
                        editing = true
                    },
                    modifier = Modifier.testTag("edit_listing_${prop.id}")
                ) {
                    Text("Edit title & price")
                }
            }
        }
    }
}
