/*
 * Renders one rental agreement tracker as a card that reads only its parameters and sends every
 * action outward. The terms come from the tracker and are formatted with the caller's
 * NumberFormat. The three buttons call onViewCopy or the view model with the tracker id. Fixed
 * texts and button labels come from the shared lambdas in ManagedAgreementsScreenSingletons. The
 * card keeps no state of its own, so what it shows changes only when the caller recomposes it with
 * an updated tracker.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.RentalAgreementTracker
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajVerifiedGreen
import java.text.NumberFormat

/** One agreement's card: its terms, its step and police status, and the actions that advance them. */
@Composable
fun ManagedAgreementItem(
    tracker: RentalAgreementTracker,
    indianFormat: NumberFormat,
    viewModel: BrajvaasViewModel,
    onViewCopy: (RentalAgreementTracker) -> Unit
) {
    // Every test tag ends in the tracker id, so a test can find one card and its buttons among
    // many; two trackers with the same id would share their tags.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("agreement_card_${tracker.id}"),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The shared heading lambda is called directly as the first line of every card, so all
            // cards open with the same title text above their own property title.
            ManagedAgreementsScreenSingletons.documentDialogTitle()
            Text(tracker.propertyTitle, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text(tracker.locality, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The fee is read from brokerage15DaysFee as stored, and the card does no arithmetic
            // on the rent. Both amounts go through the same formatter; with an en-IN format,
            // 150000 prints as 1,50,000.
            Text(
                "Rent: ₹${indianFormat.format(tracker.monthlyRent)} • Brokerage (15 days): ₹${indianFormat.format(tracker.brokerage15DaysFee)}",
                fontSize = 12.sp,
                color = BrajEmeraldPrimary,
                fontWeight = FontWeight.SemiBold
            )
            Text("Tenant: ${tracker.tenantName} • Landlord: ${tracker.landlordName}", fontSize = 12.sp)
            Text("Agreement: ${tracker.agreementStatus.label}", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text("Police: ${tracker.policeVerificationStatus.label}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = BrajVerifiedGreen)
            // Each button has weight 1f, so the three split the row width equally whatever the
            // length of their labels.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedButton(
                    onClick = { onViewCopy(tracker) },
                    modifier = Modifier.weight(1f).testTag("view_document_${tracker.id}"),
                    content = ManagedAgreementsScreenSingletons.viewDocumentLabel
                )
                // Advance Step sends only the tracker id. What the next step is, and what happens
                // past the last one, is decided by the view model, not here.
                Button(
                    onClick = { viewModel.advanceAgreementStep(tracker.id) },
                    modifier = Modifier.weight(1f).testTag("advance_step_${tracker.id}"),
                    colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
                ) {
                    Text("Advance Step", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
                Button(
                    onClick = { viewModel.advancePoliceVerification(tracker.id) },
                    modifier = Modifier.weight(1f).testTag("advance_police_${tracker.id}"),
                    colors = ButtonDefaults.buttonColors(containerColor = BrajVerifiedGreen),
                    content = ManagedAgreementsScreenSingletons.advanceClearanceLabel
                )
            }
        }
    }
}
