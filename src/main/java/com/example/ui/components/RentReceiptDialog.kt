package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.RentPaymentRecord
import com.example.ui.theme.BrajEmeraldPrimary
import java.text.NumberFormat
import java.util.Locale

/** The official receipt of one rent payment, with Download and Close. */
@Composable
fun RentReceiptDialog(
    record: RentPaymentRecord,
    onDismiss: () -> Unit,
    onDownload: () -> Unit
) {
    val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("rent_receipt_dialog"),
        confirmButton = {
            Button(
                onClick = onDownload,
                modifier = Modifier.testTag("download_receipt_btn"),
                colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
            ) {
                Text("Download")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag("close_receipt_btn")) {
                Text("Close")
            }
        },
        title = { Text("Rent Receipt ${record.receiptNumber}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("Month: ${record.monthYear}")
                Text("Property: ${record.propertyTitle}, ${record.locality}")
                Text("Landlord: ${record.landlordName}")
                Text("Tenant: ${record.tenantName}")
                HorizontalDivider()
                Text("Base Rent: ₹${indianFormat.format(record.baseRent)}")
                Text("Maintenance: ₹${indianFormat.format(record.maintenanceCharges)}")
                Text("Total Paid: ₹${indianFormat.format(record.totalAmount)}", fontWeight = FontWeight.Bold, color = BrajEmeraldPrimary)
                HorizontalDivider()
                Text("Paid On: ${record.paidDate ?: "-"}", fontSize = 12.sp)
                Text("Transaction ID: ${record.transactionId ?: "-"}", fontSize = 12.sp)
                Text("Mode: ${record.paymentMode}", fontSize = 12.sp)
            }
        }
    )
}
