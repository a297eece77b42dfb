/*
 * Draws one admin card for a property listing: a status badge with the price, the title and
 * location, a strip of derived figures, and an action row chosen by approval status. The class
 * keeps the listing, a number formatter and four callbacks, and invoke reads them while composing.
 * Each button sends only the listing id back through a callback, and approval also sends a
 * boolean. The listing is never changed here, so any new status or badge appears only when the
 * caller composes a card with the updated listing.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.VAISHAV_START_MILLIS
import com.example.data.model.ApprovalStatus
import com.example.data.model.PropertyListing
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajPendingOrange
import com.example.ui.theme.BrajPendingOrangeContainer
import com.example.ui.theme.BrajRejectedRed
import com.example.ui.theme.BrajRejectedRedContainer
import com.example.ui.theme.BrajSaffronGold
import com.example.ui.theme.BrajSkyBlue
import com.example.ui.theme.BrajVerifiedGreen
import com.example.ui.theme.BrajVerifiedGreenContainer
import java.text.NumberFormat

/**
 * The Boolean given to onApprove is true from the Approve button and false from the Request
 * Changes button. The other callbacks receive only the id.
 */
internal class AdminPropertyManagementCardContent(
    private val prop: PropertyListing,
    private val indianFormat: NumberFormat,
    private val onReject: (String) -> Unit,
    private val onApprove: (String, Boolean) -> Unit,
    private val onToggleVerify: (String) -> Unit,
    private val onDelete: (String) -> Unit
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each of the three `when` expressions over approvalStatus is used as a value, so
                // it must cover every enum constant. Adding a new ApprovalStatus stops this file
                // from compiling until the badge colour, label and text colour are all given a
                // branch.
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = when (prop.approvalStatus) {
                        ApprovalStatus.PENDING_APPROVAL -> BrajPendingOrangeContainer
                        ApprovalStatus.APPROVED -> BrajVerifiedGreenContainer
                        ApprovalStatus.REJECTED -> BrajRejectedRedContainer
                    }
                ) {
                    Text(
                        text = when (prop.approvalStatus) {
                            // Ids that start with "changed_" get a "Changed" label while pending
                            // or approved. A rejected listing shows "Rejected" whatever its id.
                            ApprovalStatus.PENDING_APPROVAL -> if (prop.id.startsWith("changed_")) "Changed - Pending" else "Pending"
                            ApprovalStatus.APPROVED -> if (prop.id.startsWith("changed_")) "Changed" else "Approved"
                            ApprovalStatus.REJECTED -> "Rejected"
                        },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = when (prop.approvalStatus) {
                            ApprovalStatus.PENDING_APPROVAL -> BrajPendingOrange
                            ApprovalStatus.APPROVED -> BrajVerifiedGreen
                            ApprovalStatus.REJECTED -> BrajRejectedRed
                        },
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                    )
                }
                // Grouping and decimal output come from the supplied formatter, and the rupee sign
                // is added in front.
                Text(
                    text = "₹${indianFormat.format(prop.price)}",
                    color = BrajEmeraldPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Black
                )
            }

            Text(
                text = prop.title,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            Text(
                text = "${prop.locality}, ${prop.city} • ${prop.bhk}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )

            // Quick insights layer
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = BrajEmeraldContainer.copy(alpha = 0.5f)
            ) {
                Row(
                    modifier = Modifier.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Revenue is 2% of the price, truncated toward zero by toLong and shown
                    // without the formatter. For example, 2,499,999 × 0.02 = 49,999.98, which is
                    // shown as ₹49999.
                    Text("Revenue: ₹${(prop.price * 0.02).toLong()}", fontSize = 10.sp, fontWeight = FontWeight.Bold, color = BrajEmeraldPrimary)
                    // Masking with 0xFFFF keeps the hash non-negative, so `% 15` yields 0..14 and
                    // the figure always lies in 5..19. It stays the same for a given id on every
                    // recomposition.
                    Text("Leads: ${(prop.id.hashCode() and 0xFFFF) % 15 + 5}", fontSize = 10.sp, fontWeight = FontWeight.Bold, color = BrajSkyBlue)
                    // For "prop_N" ids, the start time is VAISHAV_START_MILLIS plus N×12 hours,
                    // and a suffix that is not an integer counts as 0. For example, prop_4 starts
                    // 48 hours after that constant. Other ids start 0 to 7 days before now, taken
                    // from the low three bits of the id's hash. Whole days are found by integer
                    // division, and coerceAtLeast turns 0 or a negative result from a future start
                    // into 1. The clock is read only during composition, so the number changes
                    // only when the card recomposes.
                    Text("Days Listed: ${((System.currentTimeMillis() - (if(prop.id.startsWith("prop_")) VAISHAV_START_MILLIS + ((prop.id.substringAfter("prop_").toIntOrNull() ?: 0) * 12L) * 3_600_000L else System.currentTimeMillis() - ((prop.id.hashCode() and 0x7) * 86_400_000L))) / 86_400_000L).coerceAtLeast(1)}", fontSize = 10.sp, fontWeight = FontWeight.Bold, color = BrajSaffronGold)
                }
            }

            // Only pending listings offer Reject, Approve and Request Changes. Approved and
            // rejected listings get the verify toggle and delete instead.
            if (prop.approvalStatus == ApprovalStatus.PENDING_APPROVAL) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The weights 1, 1 and 1.3 share the row width left after the 6.dp gaps, so
                    // Request Changes gets 1.3/3.3 of it to fit its longer label.
                    OutlinedButton(
                        onClick = { onReject(prop.id) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = BrajRejectedRed)
                    ) {
                        Text("Reject", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    Button(
                        onClick = { onApprove(prop.id, true) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
                    ) {
                        Text("Approve", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    Button(
                        onClick = { onApprove(prop.id, false) },
                        modifier = Modifier.weight(1.3f),
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = BrajSaffronGold)
                    ) {
                        // The smaller font and tight lineHeight let this label wrap onto two
                        // centred lines inside the weighted button.
                        Text("Request Changes", fontSize = 10.sp, lineHeight = 11.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
                    }
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label and colour follow the current isVerified value. The callback gets
                    // only the id, so the caller decides the new value and the text changes only
                    // after recomposition.
                    TextButton(
                        onClick = { onToggleVerify(prop.id) }
                    ) {
                        Text(
                            text = if (prop.isVerified) "Remove Verified Badge" else "Grant Verified Badge",
                            fontSize = 10.sp,
                            color = if (prop.isVerified) BrajPendingOrange else BrajVerifiedGreen
                        )
                    }
                    // Deletion is requested at once with the id, and no confirmation step is shown
                    // in this card.
                    TextButton(
                        onClick = { onDelete(prop.id) },
                        colors = ButtonDefaults.textButtonColors(contentColor = BrajRejectedRed)
                    ) {
                        Text("Delete Listing", fontSize = 10.sp)
                    }
                }
            }
        }
    }
}
