/*
 * Shows one listing in full, or a not-found line when the caller passes null, and routes its
 * buttons to the view model. The listing arrives as a parameter, while the shortlist comes from
 * the view model's shortlistedPropertyIds flow, so the star label follows the shortlist without
 * the caller passing anything new. The body is a lazy column of cards whose middle item depends on
 * the listing type: short stays get the booking form, and rentals and sales get the agreement
 * request button. PropertyDetailSection and PropertyDetailBadge give the fact cards and status
 * chips a shared look.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldLight
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajSaffronGold
import com.example.ui.theme.BrajSaffronGoldContainer
import com.example.ui.theme.BrajVerifiedGreen
import java.text.NumberFormat
import java.util.Locale

/**
 * Detail of the selected listing. [property] is null when the selected id no longer exists; the
 * screen then shows a short "not found" line and the back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PropertyDetailScreen(
    property: PropertyListing?,
    viewModel: BrajvaasViewModel,
    onBack: () -> Unit
) {
    // The system back gesture uses the same onBack as the top bar arrow.
    BackHandler { onBack() }

    // The no-argument collectAsState only applies to a StateFlow, so the first frame already knows
    // the current shortlist.
    val shortlistedIds by viewModel.shortlistedPropertyIds.collectAsState()
    // A new formatter is made on each recomposition. en-IN grouping puts commas at lakh and crore
    // places, so 1500000 prints as 15,00,000.
    val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Property Details", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("property_detail_back_btn")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        if (property == null) {
            Text(
                "This listing was not found.",
                modifier = Modifier.padding(innerPadding).padding(16.dp).testTag("property_not_found_text")
            )
            // return@Scaffold leaves only the content lambda, so the top bar with its back arrow
            // still shows above the message.
            return@Scaffold
        }
        // This is read after the null check, so property is smart-cast to non-null from here on.
        // The value is recomputed whenever the shortlist emits.
        val isShortlisted = shortlistedIds.contains(property.id)

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
                .testTag("property_detail_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header: title, price, place and status badges
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BrajEmeraldLight)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(property.title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                        // Short stays are priced per night, rentals per month, sales as a total
                        val priceText = when (property.listingType) {
                            // The when is used as a value, so it must cover every ListingType;
                            // adding a constant makes it fail to compile until a price format is
                            // chosen for it. Short stays read pricePerNight and the other two read
                            // price, so a rental with price 12000 shows ₹12,000 / month.
                            ListingType.SHORT_STAY -> "₹${indianFormat.format(property.pricePerNight)} / night"
                            ListingType.RENT -> "₹${indianFormat.format(property.price)} / month"
                            ListingType.SELL -> "₹${indianFormat.format(property.price)}"
                        }
                        Text(
                            priceText,
                            color = BrajEmeraldPrimary,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.headlineSmall,
                            modifier = Modifier.testTag("detail_price_text")
                        )
                        Text("${property.locality}, ${property.city}", color = BrajOnEmeraldContainer)
                        Text("Landmark: ${property.landmark}", fontSize = 12.sp)
                        // The Verified badge appears only when isVerified is true. Approval and
                        // availability badges always show, so the row has two or three chips.
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            if (property.isVerified) {
                                PropertyDetailBadge("Verified", BrajVerifiedGreen)
                            }
                            PropertyDetailBadge(property.approvalStatus.displayName, BrajEmeraldPrimary)
                            PropertyDetailBadge(property.availabilityStatus.displayName, BrajSaffronGold)
                        }
                    }
                }
            }

            // Shortlist and chat
            item {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // toggleShortlist flips membership by id. The label changes when
                    // shortlistedIds emits the new set and this screen recomposes.
                    OutlinedButton(
                        onClick = { viewModel.toggleShortlist(property.id) },
                        modifier = Modifier.weight(1f).testTag("detail_shortlist_btn")
                    ) {
                        Text(if (isShortlisted) "★ Shortlisted" else "☆ Shortlist")
                    }
                    // The whole listing is passed to openChatWithPropertyOwner, not only its id as
                    // with the shortlist button.
                    Button(
                        onClick = { viewModel.openChatWithPropertyOwner(property) },
                        modifier = Modifier.weight(1f).testTag("detail_chat_btn"),
                        colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
                    ) {
                        Text("Chat")
                    }
                }
            }

            // Rent and sale listings: agreement and police verification; short stays: booking
            if (property.listingType == ListingType.SHORT_STAY) {
                item { ShortStayBookingForm(property, viewModel) }
            } else {
                // The price when above lists exactly three types, so this else branch covers RENT
                // and SELL.
                item {
                    // The whole listing is handed to requestRentAgreementAndVerification. Each
                    // press calls it again, since nothing here disables the button.
                    Button(
                        onClick = { viewModel.requestRentAgreementAndVerification(property) },
                        modifier = Modifier.fillMaxWidth().testTag("detail_request_agreement_btn"),
                        colors = ButtonDefaults.buttonColors(containerColor = BrajSaffronGold)
                    ) {
                        Text("Request Agreement & Police Verification")
                    }
                }
            }

            // Property facts
            item {
                // These lines print the listing's values as they are, with no formatting, so floor
                // 3 of 10 reads Floor: 3 of 10.
                PropertyDetailSection("Details") {
                    Text("Configuration: ${property.bhk}")
                    Text("Built-up area: ${property.builtUpAreaSqFt} sq ft • Carpet area: ${property.carpetAreaSqFt} sq ft")
                    Text("Floor: ${property.floor} of ${property.totalFloors}")
                    Text("Furnishing: ${property.furnishing.displayName}")
                    Text("Facing: ${property.facing}")
                    Text("Legal status: ${property.legalStatus}")
                }
            }

            item {
                PropertyDetailSection("Amenities") {
                    // An empty amenity list shows None listed. Otherwise the names are joined with
                    // bullets, so [Lift, Parking] reads Lift • Parking.
                    Text(if (property.amenities.isEmpty()) "None listed" else property.amenities.joinToString(" • "))
                }
            }

            item {
                val d = property.templeDistances
                PropertyDetailSection("Temple Distances") {
                    Text("Prem Mandir: ${d.premMandirKm} km")
                    Text("Bankey Bihari: ${d.bankeyBihariKm} km")
                    Text("ISKCON: ${d.iskconKm} km")
                    Text("Krishna Janmabhoomi: ${d.janmabhoomiKm} km")
                    Text("Yamuna Ghat: ${d.yamunaGhatKm} km")
                }
            }
        }
    }
}

/** Booking form for a short stay; the view model computes the total and opens Saved. */
@Composable
private fun ShortStayBookingForm(property: PropertyListing, viewModel: BrajvaasViewModel) {
    // These values live in remember inside a lazy list item. They are lost when the item leaves
    // composition, for example when scrolled far out of view, and then start empty again.
    var guestName by remember { mutableStateOf("") }
    var guestPhone by remember { mutableStateOf("") }
    var checkIn by remember { mutableStateOf("") }
    var checkOut by remember { mutableStateOf("") }
    var guests by remember { mutableStateOf("") }
    var nights by remember { mutableStateOf("") }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrajSaffronGoldContainer)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Book this Short Stay", fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = guestName, onValueChange = { guestName = it }, label = { Text("Guest name") },
                singleLine = true, modifier = Modifier.fillMaxWidth().testTag("booking_guest_name")
            )
            OutlinedTextField(
                value = guestPhone, onValueChange = { guestPhone = it }, label = { Text("Guest phone") },
                singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth().testTag("booking_guest_phone")
            )
            // Check-in and check-out are free text; they are only trimmed and passed on, never
            // parsed as dates here.
            OutlinedTextField(
                value = checkIn, onValueChange = { checkIn = it }, label = { Text("Check-in date") },
                singleLine = true, modifier = Modifier.fillMaxWidth().testTag("booking_check_in")
            )
            OutlinedTextField(
                value = checkOut, onValueChange = { checkOut = it }, label = { Text("Check-out date") },
                singleLine = true, modifier = Modifier.fillMaxWidth().testTag("booking_check_out")
            )
            // KeyboardType.Number only picks the soft keyboard; typed or pasted text can still be
            // anything, which is why the submit handler parses with toIntOrNull.
            OutlinedTextField(
                value = guests, onValueChange = { guests = it }, label = { Text("Guests") },
                singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth().testTag("booking_guests")
            )
            OutlinedTextField(
                value = nights, onValueChange = { nights = it }, label = { Text("Nights") },
                singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth().testTag("booking_nights")
            )
            // Contact details are checked before the counts, so a blank name shows that message
            // even when the counts are also bad. Zero or negative counts such as -1 parse and
            // reach bookShortStay, since no range is checked here. The name, phone and dates are
            // trimmed before sending.
            Button(
                onClick = {
                    val guestsCount = guests.trim().toIntOrNull()
                    val nightsCount = nights.trim().toIntOrNull()
                    // Refuse blank contact details or non-numeric counts; nothing is booked
                    when {
                        guestName.isBlank() || guestPhone.isBlank() ->
                            viewModel.showNotification("Please enter the guest name and phone.")
                        guestsCount == null || nightsCount == null ->
                            viewModel.showNotification("Guests and nights must be numbers.")
                        else -> viewModel.bookShortStay(
                            property, guestName.trim(), guestPhone.trim(), checkIn.trim(), checkOut.trim(),
                            guestsCount, nightsCount
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth().testTag("booking_submit_btn"),
                colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
            ) {
                Text("Book Stay")
            }
        }
    }
}

/**
 * The content slot has no ColumnScope receiver but is called inside the Column, so the lines it
 * emits still stack under the title with a 4.dp gap.
 */
@Composable
private fun PropertyDetailSection(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = BrajEmeraldPrimary)
            content()
        }
    }
}

/**
 * White text sits on the given fill colour, with small padding so the chip hugs its label.
 */
@Composable
private fun PropertyDetailBadge(label: String, color: Color) {
    Surface(shape = RoundedCornerShape(6.dp), color = color) {
        Text(
            label,
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
        )
    }
}
