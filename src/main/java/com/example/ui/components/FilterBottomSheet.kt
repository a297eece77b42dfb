/*
 * Shows a modal bottom sheet where the user edits a SearchFilter and then applies or discards it.
 * The sheet copies each filter field from currentFilter into its own Compose state once, and every
 * chip, slider and switch edits only that local state. Nothing leaves the sheet until Apply builds
 * a copy of currentFilter from the local state and passes it to onApplyFilter. The close icon and
 * the sheet's own dismiss request both call onDismiss, which drops the edits. Reset only rewinds
 * the local state, so the caller sees nothing until Apply is pressed.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.example.data.model.ListingType
import com.example.data.model.PropertyType
import com.example.data.model.SearchFilter
import com.example.ui.theme.BrajEmeraldPrimary

/**
 * The opt-ins are needed because ModalBottomSheet and the segmented buttons are experimental in
 * Material 3, and FlowRow is experimental in foundation layout. Apply does not call onDismiss
 * itself; it only hands the new filter to onApplyFilter.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun FilterBottomSheet(
    currentFilter: SearchFilter,
    onApplyFilter: (SearchFilter) -> Unit,
    onDismiss: () -> Unit
) {
    // Locality is a single choice, and the string here is stored in the filter as it is. "All" is
    // one of the options, and Reset also sets this value.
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

    // These labels are stored in bhkList as they are, so a BHK value is matched by exact string.
    val bhkOptions = listOf("1 RK", "1 BHK", "2 BHK", "3 BHK", "4+ BHK", "Plot")

    // remember has no key, so these values are read from currentFilter only on the first
    // composition. If currentFilter changes while the sheet is still shown, these states keep
    // their old values.
    var selectedListingType by remember { mutableStateOf(currentFilter.listingType) }
    var selectedLocality by remember { mutableStateOf(currentFilter.locality) }
    // Each set is copied from the filter, so toggling a chip never changes the set held by
    // currentFilter.
    var selectedBhks by remember { mutableStateOf(currentFilter.bhkList.toMutableSet()) }
    var selectedTypes by remember { mutableStateOf(currentFilter.propertyTypes.toMutableSet()) }
    var onlyVerified by remember { mutableStateOf(currentFilter.onlyVerified) }
    var onlySattvik by remember { mutableStateOf(currentFilter.onlySattvik) }
    // The distances are stored as Double but the Slider needs a Float. If the stored value is
    // 50.0, the state becomes 50f, which is at least 15, so the label reads "Any distance".
    var maxPremMandirKm by remember { mutableStateOf(currentFilter.maxPremMandirDistanceKm.toFloat()) }
    var maxBankeyBihariKm by remember { mutableStateOf(currentFilter.maxBankeyBihariDistanceKm.toFloat()) }

    // The sheet calls onDismiss when it is dragged down or the scrim is tapped, as well as from
    // the close icon. Either way the local edits are lost.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("filter_bottom_sheet"),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // verticalScroll comes after the horizontal padding and before the bottom padding. This
        // puts the 32dp bottom gap inside the scrolling content, so the action buttons can scroll
        // clear of the sheet's bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Sheet Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Tune, contentDescription = null, tint = BrajEmeraldPrimary)
                    Spacer(Modifier.width(8.dp))
                    Text("Advanced Search Filters", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
                // Closing here discards all edits, the same as dismissing the sheet.
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = "Close Sheet")
                }
            }

            // 1. Listing Type segmented button
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Looking To", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                // Only one of the two buttons is selected at a time, because each click assigns
                // one ListingType value.
                SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                    // itemShape(index, count) rounds only the outer corners of the first and last
                    // buttons. Adding a button means updating both numbers on every button.
                    SegmentedButton(
                        selected = selectedListingType == ListingType.RENT,
                        onClick = { selectedListingType = ListingType.RENT },
                        shape = SegmentedButtonDefaults.itemShape(0, 2)
                    ) {
                        Text("Rent / Stay")
                    }
                    SegmentedButton(
                        selected = selectedListingType == ListingType.SELL,
                        onClick = { selectedListingType = ListingType.SELL },
                        shape = SegmentedButtonDefaults.itemShape(1, 2)
                    ) {
                        Text("Buy / Sell")
                    }
                }
            }

            // 2. Localities FlowRow
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Vrindavan & Mathura Locality", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Tapping a chip replaces the single selected value. Tapping the chip that is
                    // already selected leaves it selected, so this list cannot be cleared to
                    // nothing.
                    localities.forEach { loc ->
                        FilterChip(
                            selected = selectedLocality == loc,
                            onClick = { selectedLocality = loc },
                            label = { Text(loc, fontSize = 12.sp) }
                        )
                    }
                }
            }

            // 3. BHK Config
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Configuration (BHK)", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // An empty selectedBhks is passed on as an empty bhkList. Reset also empties
                    // it.
                    bhkOptions.forEach { bhk ->
                        val isSelected = selectedBhks.contains(bhk)
                        // isSelected is read during composition, so each click toggles based on
                        // the state the chip currently shows. Every click builds a new set rather
                        // than changing the old one, so a set already passed to onApplyFilter is
                        // never changed by later taps.
                        FilterChip(
                            selected = isSelected,
                            onClick = {
                                // Assign a new set so the state change triggers recomposition
                                selectedBhks = selectedBhks.toMutableSet().apply {
                                    if (isSelected) remove(bhk) else add(bhk)
                                }
                            },
                            label = { Text(bhk, fontSize = 12.sp) }
                        )
                    }
                }
            }

            // 4. Type Categories
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Property Type", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Chips appear in the enum's declaration order, and their labels come from
                    // displayName rather than the enum name.
                    PropertyType.values().forEach { type ->
                        val isSelected = selectedTypes.contains(type)
                        FilterChip(
                            selected = isSelected,
                            onClick = {
                                // Assign a new set so the state change triggers recomposition
                                selectedTypes = selectedTypes.toMutableSet().apply {
                                    if (isSelected) remove(type) else add(type)
                                }
                            },
                            label = { Text(type.displayName, fontSize = 11.sp) }
                        )
                    }
                }
            }

            // 5. Temple Distance Radius Sliders
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
                shape = RoundedCornerShape(12.dp)
            ) {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text("Temple Proximity Filters", color = BrajEmeraldPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    
                    // Prem Mandir distance filter
                    Column {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                            Text("Max Distance to Prem Mandir", fontSize = 12.sp)
                            // 15 km on the slider stands for no limit. For example, 15f or a
                            // loaded 50f shows "Any distance", while 7f shows "Within 7 km". The
                            // slider snaps to whole kilometres, so toInt drops no fraction on
                            // values the slider sets.
                            Text(if (maxPremMandirKm >= 15f) "Any distance" else "Within ${maxPremMandirKm.toInt()} km", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                        // With a range of 1..15 and 13 steps there are 15 stops, one per whole
                        // kilometre: 1, 2, … 15. Moving the thumb updates the label at once, but
                        // nothing is sent out until Apply.
                        Slider(
                            value = maxPremMandirKm,
                            onValueChange = { maxPremMandirKm = it },
                            valueRange = 1f..15f,
                            steps = 13
                        )
                    }

                    // Bankey Bihari Distance Filter
                    Column {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                            Text("Max Distance to Bankey Bihari Mandir", fontSize = 12.sp)
                            // This uses the same 15 km threshold and labels as the Prem Mandir
                            // slider above. Apply maps both the same way, so the two must be
                            // changed together.
                            Text(if (maxBankeyBihariKm >= 15f) "Any distance" else "Within ${maxBankeyBihariKm.toInt()} km", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                        // This slider has the same range and stops as the Prem Mandir slider, and
                        // so the same 15 stops of one kilometre each.
                        Slider(
                            value = maxBankeyBihariKm,
                            onValueChange = { maxBankeyBihariKm = it },
                            valueRange = 1f..15f,
                            steps = 13
                        )
                    }
                }
            }

            // 6. Trust and Security Toggles
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the two lines of text take up the leftover width and wrap,
                    // so the Switch keeps its full size at the end of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Nestora Verified Only", fontWeight = FontWeight.SemiBold)
                        Text("Show properties vetted by Nestora Admin", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // The test tags on the switches and the apply button are the handles used by
                    // UI tests. Renaming them breaks those lookups.
                    Switch(
                        checked = onlyVerified,
                        onCheckedChange = { onlyVerified = it },
                        modifier = Modifier.testTag("verified_only_switch")
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This row uses the same layout as the verified row: the text takes the spare
                    // width and the switch stays at the end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Strictly Pure Sattvik Society", fontWeight = FontWeight.SemiBold)
                        Text("Mandatory vegetarian & devotee-friendly community", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    Switch(
                        checked = onlySattvik,
                        onCheckedChange = { onlySattvik = it },
                        modifier = Modifier.testTag("sattvik_only_switch")
                    )
                }
            }

            // 7. Action Buttons row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Reset button
                OutlinedButton(
                    onClick = {
                        selectedListingType = ListingType.RENT
                        selectedLocality = "All"
                        selectedBhks = mutableSetOf()
                        selectedTypes = mutableSetOf()
                        onlyVerified = false
                        onlySattvik = false
                        maxPremMandirKm = 20f
                        maxBankeyBihariKm = 20f
                    },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    // Reset only sets the local state back to defaults; the caller's filter
                    // changes only if Apply is pressed after it. The distances are set to 20f,
                    // which is at least 15, so both labels read "Any distance" and Apply would
                    // send 50.0 for each.
                    Text("Reset Filters")
                }

                // Apply sheet button
                Button(
                    onClick = {
                        val updated = currentFilter.copy(
                            listingType = selectedListingType,
                            locality = selectedLocality,
                            bhkList = selectedBhks,
                            propertyTypes = selectedTypes,
                            onlyVerified = onlyVerified,
                            onlySattvik = onlySattvik,
                            maxPremMandirDistanceKm = if (maxPremMandirKm >= 15f) 50.0 else maxPremMandirKm.toDouble(),
                            maxBankeyBihariDistanceKm = if (maxBankeyBihariKm >= 15f) 50.0 else maxBankeyBihariKm.toDouble()
                        )
                        onApplyFilter(updated)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .testTag("apply_filter_btn"),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
                ) {
                    // Apply starts from currentFilter.copy, so any SearchFilter fields this sheet
                    // does not edit keep their incoming values. A distance slider at 15 or above
                    // is sent as 50.0. For example, 15f becomes 50.0 and 6f becomes 6.0.
                    Text("Apply Filters")
                }
            }
        }
    }
}
