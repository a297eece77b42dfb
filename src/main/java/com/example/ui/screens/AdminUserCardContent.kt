/*
 * Renders the body of an admin's user card from a UserProfile and reports taps upward through two
 * callbacks, each given user.id. No state is kept here, so a KYC toggle or deletion shows on the
 * card once it is recomposed with a changed profile or removed. The isKycVerified flag drives the
 * badge tint, the toggle icon and the toggle text together.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.model.UserProfile
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajPendingOrangeContainer
import com.example.ui.theme.BrajRejectedRed
import com.example.ui.theme.BrajVerifiedGreenContainer

/**
 * Declared on ColumnScope so it can be called from within a column content lambda; the body still
 * lays out its own padded Column.
 */
@Composable
internal fun ColumnScope.AdminUserCardContent(
    user: UserProfile,
    onToggleKyc: (String) -> Unit,
    onDeleteUser: (String) -> Unit
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // SpaceBetween pins the avatar, name and role group to the start and the KYC badge to the
        // end.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Surface(shape = CircleShape, color = BrajEmeraldContainer, modifier = Modifier.size(36.dp)) { }
                Column { Text(user.fullName, fontWeight = FontWeight.Bold, fontSize = 14.sp); Text(user.role.label, color = BrajEmeraldPrimary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) }
            }
            // KYC status badge, tinted by verification state
            Surface(shape = RoundedCornerShape(6.dp), color = if (user.isKycVerified) BrajVerifiedGreenContainer else BrajPendingOrangeContainer) { KycStatusBadge(user) }
        }
        // Phone and email are interpolated as they are, so an empty value still leaves the bullet
        // separator in place.
        Text("Contact: ${user.phone} • ${user.email}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        // Details sit on surfaceVariant at half alpha, stretched to full width so the panel lines
        // up with the rows above.
        Surface(shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f), modifier = Modifier.fillMaxWidth()) { AdminUserDetails(user) }
        // Arrangement.End right-aligns both action buttons, with a 4 dp gap between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
            // Button content is laid out in a row, so the icon, spacer and text emitted by
            // KycToggleLabel line up horizontally.
            TextButton(onClick = { onToggleKyc(user.id) }) { KycToggleLabel(user) }
            Spacer(Modifier.width(4.dp))
            OutlinedButton(onClick = { onDeleteUser(user.id) }, shape = RoundedCornerShape(6.dp), colors = ButtonDefaults.outlinedButtonColors(contentColor = BrajRejectedRed)) { Icon(Icons.Default.Delete, null, Modifier.size(14.dp)) }
        }
    }
}

@Composable
private fun KycToggleLabel(user: UserProfile) {
    // The label names the action a tap requests, not the current state: verified gives a Close
    // icon and "Revoke KYC", unverified gives a Check icon and "Verify KYC".
    Icon(if (user.isKycVerified) Icons.Default.Close else Icons.Default.Check, null, Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    Text(if (user.isKycVerified) "Revoke KYC" else "Verify KYC", fontSize = 12.sp)
}
