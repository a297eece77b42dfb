/*
 * Renders the rent payment screen from the view model's rent payment list, collected as Compose
 * state. The first pending or overdue record becomes the current bill. A scrolling column then
 * shows either a bill card or a no-due card, followed by a history header, an info item and one
 * row for every record. The pay button passes the bill's id to viewModel.payRent. The screen
 * changes no data itself and only redraws when the collected list emits again. One number
 * formatter is shared by the bill card and every history row.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.PaymentStatus
import com.example.data.model.RentPaymentRecord
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajPendingOrange
import java.text.NumberFormat
import java.util.Locale

@Composable
fun RentPayScreen(viewModel: BrajvaasViewModel, modifier: Modifier = Modifier) {
    // Each new list emitted by the view model recomposes the whole screen, so the bill card
    // switches to the next due record or to NoDueCard once the paid record's status changes.
    val rentPayments by viewModel.rentPayments.collectAsState()
    // A plain number instance adds no currency symbol, which is why every amount string prefixes
    // the rupee sign by hand; the formatter is rebuilt on each recomposition.
    val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))

    // Find current outstanding invoice
    val currentDue = rentPayments.firstOrNull {
        // Only the first matching record in list order is chosen, so with several unpaid bills the
        // others appear only in the history rows; with none, currentDue is null and the else
        // branch shows NoDueCard.
        it.status == PaymentStatus.PENDING || it.status == PaymentStatus.OVERDUE
    }

    // innerPadding reserves room for RentPayTopBar, and applying it before background keeps the
    // background colour below the bar.
    Scaffold(
        topBar = { RentPayTopBar() }
    ) { innerPadding ->
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Show Active Bill summary
            if (currentDue != null) {
                // The whole bill card is a single lazy item, so it scrolls away together with the
                // history rather than staying pinned.
                item {
                    // The test tag lets UI tests locate this card, and it exists only while a due
                    // record is present.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("current_due_card"),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = BrajEmeraldContainer
                        )
                    ) {
                        Column(
                            modifier = Modifier.padding(18.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Month chip label
                                Surface(
                                    shape = RoundedCornerShape(6.dp),
                                    color = BrajPendingOrange
                                ) {
                                    // The month label is upper-cased only for display; the stored
                                    // monthYear is left unchanged.
                                    Text(
                                        text = "RENT DUE: ${currentDue.monthYear.uppercase()}",
                                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                                        color = Color.White,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                                // dueDate is inserted through its string form with no formatting
                                // of its own.
                                Text(
                                    text = "Due By: ${currentDue.dueDate}",
                                    color = BrajOnEmeraldContainer,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }

                            // totalAmount is shown as stored and is not computed from the base
                            // rent and maintenance values in the breakdown below.
                            Text(
                                text = "₹${indianFormat.format(currentDue.totalAmount)}",
                                color = BrajEmeraldPrimary,
                                fontWeight = FontWeight.ExtraBold,
                                style = MaterialTheme.typography.headlineMedium
                            )

                            // The property title and the locality and landlord line are stacked
                            // with 2 dp spacing, tighter than the card's 12 dp spacing.
                            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Text(
                                    text = currentDue.propertyTitle,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = "${currentDue.locality} • Landlord: ${currentDue.landlordName}",
                                    color = BrajOnEmeraldContainer,
                                    fontSize = 12.sp
                                )
                            }

                            // A 0.2 alpha tint of the primary colour gives a faint separator
                            // between the property details and the charge breakdown.
                            HorizontalDivider(color = BrajEmeraldPrimary.copy(alpha = 0.2f))

                            // Breakdown
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Base rent and maintenance use the same Indian-locale formatter
                                // as the total, so all three amounts group digits the same way.
                                Text(
                                    text = "Base Rent: ₹${indianFormat.format(currentDue.baseRent)}",
                                    fontSize = 11.sp
                                )
                                Text(
                                    text = "Maint & Water: ₹${indianFormat.format(currentDue.maintenanceCharges)}",
                                    fontSize = 11.sp
                                )
                            }

                            // Action Button
                            Button(
                                onClick = {
                                    viewModel.payRent(currentDue.id)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(48.dp)
                                    .testTag("pay_rent_now_btn"),
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = BrajEmeraldPrimary
                                )
                            ) {
                                // The click handler uses the id of the currentDue captured in this
                                // composition. Any visible result comes only from the
                                // recomposition that follows when the view model updates the list.
                                PayRentLabel()
                            }
                        }
                    }
                }
            } else {
                // Wrapping NoDueCard in an item keeps the column's 16 dp spacing and padding the
                // same as the bill card's.
                item {
                    NoDueCard()
                }
            }

            item {
                // The header and info items come after the bill or no-due card, so they always sit
                // between it and the history rows.
                RentHistoryHeader()
            }

            item {
                RentInfoItem()
            }

            // Every record is listed here, including the one shown in the bill card. Keying rows
            // by id keeps each row's identity when the list changes; ids must be unique within the
            // list, because LazyColumn rejects duplicate keys.
            items(
                rentPayments,
                key = { it.id }
            ) { record: RentPaymentRecord ->
                RentHistoryItem(record, viewModel, indianFormat)
            }
        }
    }
}
