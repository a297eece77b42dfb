/*
 * Builds the form for posting a new listing and hands its values to the view model. Every field
 * lives in its own remember state, with text fields held as raw strings and choices as enum
 * values. Nothing is parsed until the submit button is pressed. On submit the title and price are
 * checked first; if they pass, the number strings are trimmed and converted to the types
 * submitNewProperty expects, while the text fields go through as typed. The private FormField
 * gives every text field the same single-line, full-width look with its own test tag.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyType
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldPrimary

/**
 * The post-a-listing form: one field or choice per parameter of submitNewProperty. Submit refuses
 * a blank title or a non-numeric price with a notification; every other number field that is not
 * a number is read as 0. submitNewProperty itself navigates back.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PostPropertyScreen(
    viewModel: BrajvaasViewModel,
    onBack: () -> Unit
) {
    // BackHandler sends the system back gesture to the same onBack as the top bar arrow, so both
    // leave the form the same way.
    BackHandler {
        onBack()
    }

    // Owner name and phone start from the signed-in user, so the listing counts among their own.
    val currentUser by viewModel.currentUser.collectAsState()

    // Plain remember keeps each value across recompositions but not across activity recreation,
    // such as a configuration change, so a half-filled form starts over then.
    var title by remember { mutableStateOf("") }
    // Choices start on a preset value (RENT, APARTMENT and FURNISHED below), so each chip row
    // always has one chip selected and submit never sees an unset choice.
    var listingType by remember { mutableStateOf(ListingType.RENT) }
    var propertyType by remember { mutableStateOf(PropertyType.APARTMENT) }
    var locality by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var fullAddress by remember { mutableStateOf("") }
    var landmark by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    var deposit by remember { mutableStateOf("") }
    var maintenance by remember { mutableStateOf("") }
    var bhk by remember { mutableStateOf("") }
    var builtUpArea by remember { mutableStateOf("") }
    var carpetArea by remember { mutableStateOf("") }
    var floor by remember { mutableStateOf("") }
    var totalFloors by remember { mutableStateOf("") }
    var furnishing by remember { mutableStateOf(FurnishingStatus.FURNISHED) }
    var facing by remember { mutableStateOf("") }
    var preferredTenants by remember { mutableStateOf("") }
    // Pure Sattvik starts switched on, so it is sent as true unless the user turns it off.
    var isPureSattvik by remember { mutableStateOf(true) }
    var amenities by remember { mutableStateOf("") }
    var premMandirKm by remember { mutableStateOf("") }
    var bankeyBihariKm by remember { mutableStateOf("") }
    var iskconKm by remember { mutableStateOf("") }
    var janmabhoomiKm by remember { mutableStateOf("") }
    var yamunaGhatKm by remember { mutableStateOf("") }
    var legalStatus by remember { mutableStateOf("") }
    // The remember block reads currentUser only once, on first composition. If the user is still
    // null then, or changes later, these two fields keep their first value until edited.
    var ownerName by remember { mutableStateOf(currentUser?.fullName.orEmpty()) }
    var ownerPhone by remember { mutableStateOf(currentUser?.phone.orEmpty()) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Post Your Property", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.testTag("post_back_btn")
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        // A plain scrolling column: every field stays in the tree, so a test can scroll to any.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The title is kept as typed, spaces included; on submit only its blankness is
            // checked.
            FormField("Title", title, "post_title") { title = it }

            Text("Listing Type", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips follow the enum's declaration order, and each tag comes from the
                // lowercased constant name, so RENT gives post_listing_rent.
                ListingType.values().forEach { type ->
                    FilterChip(
                        selected = listingType == type,
                        onClick = { listingType = type },
                        label = { Text(type.label, fontSize = 12.sp) },
                        modifier = Modifier.testTag("post_listing_${type.name.lowercase()}")
                    )
                }
            }

            Text("Property Type", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // This follows the same pattern as listing type: APARTMENT is tagged
                // post_type_apartment, and the chip shows displayName.
                PropertyType.values().forEach { type ->
                    FilterChip(
                        selected = propertyType == type,
                        onClick = { propertyType = type },
                        label = { Text(type.displayName, fontSize = 11.sp) },
                        modifier = Modifier.testTag("post_type_${type.name.lowercase()}")
                    )
                }
            }

            FormField("Locality", locality, "post_locality") { locality = it }
            FormField("City", city, "post_city") { city = it }
            FormField("Full Address", fullAddress, "post_address") { fullAddress = it }
            FormField("Landmark", landmark, "post_landmark") { landmark = it }
            // Price is free text here; the submit handler parses it after trimming and refuses it
            // before any other conversion if it is not a whole number.
            FormField("Price (₹)", price, "post_price") { price = it }
            FormField("Deposit (₹)", deposit, "post_deposit") { deposit = it }
            FormField("Maintenance (₹ / month)", maintenance, "post_maintenance") { maintenance = it }
            // BHK stays a string all the way to submitNewProperty, so text like 2 BHK is kept
            // exactly as written.
            FormField("BHK (e.g. 2 BHK)", bhk, "post_bhk") { bhk = it }
            // Area, floor and total floors are parsed with toIntOrNull on submit. A value above
            // Int.MAX_VALUE, like 3000000000, is therefore read as 0, just like text.
            FormField("Built-up Area (sq ft)", builtUpArea, "post_built_up_area") { builtUpArea = it }
            FormField("Carpet Area (sq ft)", carpetArea, "post_carpet_area") { carpetArea = it }
            FormField("Floor", floor, "post_floor") { floor = it }
            FormField("Total Floors", totalFloors, "post_total_floors") { totalFloors = it }

            Text("Furnishing", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // FURNISHED becomes post_furnishing_furnished by the same lowercasing as the other
                // chip rows.
                FurnishingStatus.values().forEach { status ->
                    FilterChip(
                        selected = furnishing == status,
                        onClick = { furnishing = status },
                        label = { Text(status.displayName, fontSize = 12.sp) },
                        modifier = Modifier.testTag("post_furnishing_${status.name.lowercase()}")
                    )
                }
            }

            FormField("Facing", facing, "post_facing") { facing = it }
            FormField("Preferred Tenants", preferredTenants, "post_preferred_tenants") { preferredTenants = it }

            // The label takes weight 1f, which pushes the switch to the right edge of the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Pure Sattvik", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                Switch(
                    checked = isPureSattvik,
                    onCheckedChange = { isPureSattvik = it },
                    modifier = Modifier.testTag("post_pure_sattvik")
                )
            }

            // On submit the text is split on commas, each part is trimmed and empty parts are
            // dropped. So "Lift, , Parking " becomes [Lift, Parking], and a blank field becomes an
            // empty list.
            FormField("Amenities (comma-separated)", amenities, "post_amenities") { amenities = it }
            FormField("Prem Mandir (km)", premMandirKm, "post_prem_mandir_km") { premMandirKm = it }
            FormField("Bankey Bihari (km)", bankeyBihariKm, "post_bankey_bihari_km") { bankeyBihariKm = it }
            FormField("ISKCON (km)", iskconKm, "post_iskcon_km") { iskconKm = it }
            FormField("Krishna Janmabhoomi (km)", janmabhoomiKm, "post_janmabhoomi_km") { janmabhoomiKm = it }
            FormField("Yamuna Ghat (km)", yamunaGhatKm, "post_yamuna_ghat_km") { yamunaGhatKm = it }
            FormField("Legal Status", legalStatus, "post_legal_status") { legalStatus = it }
            FormField("Owner Name", ownerName, "post_owner_name") { ownerName = it }
            FormField("Owner Phone", ownerPhone, "post_owner_phone") { ownerPhone = it }

            // Checks run in order and stop at the first failure: with both title and price empty,
            // only the title notification shows. The numeric conversions happen only in the
            // success branch, so a refused submit sends nothing.
            Button(
                onClick = {
                    val priceValue = price.trim().toLongOrNull()
                    when {
                        title.isBlank() -> viewModel.showNotification("Please enter a title for the listing.")
                        // toLongOrNull accepts only an optional sign and digits. So " 25000 "
                        // passes after trim, and so does -5000, while 25,000, 2.5 or an empty
                        // field give null and this notification.
                        priceValue == null -> viewModel.showNotification("Please enter the price as a number.")
                        else -> viewModel.submitNewProperty(
                            title = title,
                            listingType = listingType,
                            propertyType = propertyType,
                            locality = locality,
                            city = city,
                            fullAddress = fullAddress,
                            landmark = landmark,
                            price = priceValue,
                            // Other number fields that are not numbers are read as 0.
                            deposit = deposit.trim().toLongOrNull() ?: 0L,
                            maintenance = maintenance.trim().toLongOrNull() ?: 0L,
                            bhk = bhk,
                            builtUpArea = builtUpArea.trim().toIntOrNull() ?: 0,
                            carpetArea = carpetArea.trim().toIntOrNull() ?: 0,
                            floor = floor.trim().toIntOrNull() ?: 0,
                            totalFloors = totalFloors.trim().toIntOrNull() ?: 0,
                            furnishing = furnishing,
                            facing = facing,
                            preferredTenants = preferredTenants,
                            isPureSattvik = isPureSattvik,
                            amenities = amenities.split(",").map { it.trim() }.filter { it.isNotEmpty() },
                            premMandirKm = premMandirKm.trim().toDoubleOrNull() ?: 0.0,
                            bankeyBihariKm = bankeyBihariKm.trim().toDoubleOrNull() ?: 0.0,
                            iskconKm = iskconKm.trim().toDoubleOrNull() ?: 0.0,
                            janmabhoomiKm = janmabhoomiKm.trim().toDoubleOrNull() ?: 0.0,
                            yamunaGhatKm = yamunaGhatKm.trim().toDoubleOrNull() ?: 0.0,
                            legalStatus = legalStatus,
                            ownerName = ownerName,
                            ownerPhone = ownerPhone
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("post_submit_btn"),
                colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
            ) {
                Text("Submit for Approval", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** One labelled single-line text field of the form. */
@Composable
private fun FormField(label: String, value: String, tag: String, onValueChange: (String) -> Unit) {
    // singleLine keeps each field one line high. The same default keyboard is used for every
    // field, numeric ones included, so parsing on submit is the only check on them.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag)
    )
}
