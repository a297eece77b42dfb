/*
 * Small composables that make up the rent payment screen: a top bar, two headings, a card shown
 * when nothing is due, an info note, and one card per month of payment history. All of them are
 * stateless. Only RentHistoryItem reads data: it takes a record, the shared view model and a
 * caller-supplied NumberFormat, so every row formats amounts the same way. Its receipt button is
 * the only place here that calls back into the view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.PaymentStatus
import com.example.data.model.RentPaymentRecord
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldLight
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajPendingOrange
import com.example.ui.theme.BrajVerifiedGreen
import java.text.NumberFormat

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RentPayTopBar() {
    TopAppBar(title = { Text("Brajvaas Rent Pay", fontWeight = FontWeight.Bold) })
}

@Composable
fun PayRentLabel() {
    Text("Pay Rent Now", fontWeight = FontWeight.Bold)
}

@Composable
fun NoDueCard() {
    // The "no_due_card" tag lets UI tests check that this empty state is shown instead of a due
    // invoice.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("no_due_card"),
        colors = CardDefaults.cardColors(containerColor = BrajEmeraldLight)
    ) {
        Text(
            "No rent due. All invoices are paid.",
            modifier = Modifier.padding(18.dp),
            color = BrajEmeraldPrimary,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun RentHistoryHeader() {
    Text("Payment History", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}

@Composable
fun RentInfoItem() {
    Text(
        "Paid months carry an official digital receipt; open one to view or download it.",
        fontSize = 12.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * The left column stacks month, amount and status, and SpaceBetween pushes the receipt button to
 * the far right. The caller owns the formatter, so one instance serves every row.
 */
@Composable
fun RentHistoryItem(record: RentPaymentRecord, viewModel: BrajvaasViewModel, indianFormat: NumberFormat) {
    Card(
        modifier = Modifier.fillMaxWidth().testTag("rent_history_${record.id}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(record.monthYear, fontWeight = FontWeight.Bold)
                // The rupee sign is added here. Digit grouping and decimals come entirely from the
                // formatter that is passed in.
                Text("₹${indianFormat.format(record.totalAmount)}", color = BrajEmeraldPrimary, fontWeight = FontWeight.ExtraBold)
                // Only PAID is drawn green. Every other status value shows orange, whatever its
                // displayName says.
                Text(
                    record.status.displayName,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (record.status == PaymentStatus.PAID) BrajVerifiedGreen else BrajPendingOrange
                )
            }
            // Only a paid month has a receipt to open.
            if (record.status == PaymentStatus.PAID) {
                TextButton(
                    onClick = { viewModel.viewReceipt(record) },
                    modifier = Modifier.testTag("view_receipt_${record.id}")
                ) {
                    Text("View Receipt")
                }
            }
        }
    }
}
