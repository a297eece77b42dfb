package com.example.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddHome
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ShortStayBooking
import com.example.data.model.UserProfile
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajPendingOrange
import com.example.ui.theme.BrajVerifiedGreen

// Helpers the admin cards call (AdminShortStaysBookingCardContent, AdminUserCardContent,
// AdminLocationAuditCardContent).

/** The booking's status, shown in the badge of a booking card. */
@Composable
internal fun AdminShortStaysBadgeContent(booking: ShortStayBooking) {
    Text(booking.status, fontSize = 10.sp, fontWeight = FontWeight.Bold, color = BrajVerifiedGreen, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp))
}

/** The platform fee line: ₹200 from the guest and ₹200 from the host (ShortStayBooking's tenantFee / landlordFee). */
@Composable
internal fun AdminShortStaysFeeLine() {
    Text(
        "Platform fee: ₹200 guest fee + ₹200 host fee = ₹400",
        fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = BrajEmeraldPrimary, modifier = Modifier.padding(8.dp)
    )
}

/** The KYC badge text of a user card. */
@Composable
internal fun KycStatusBadge(user: UserProfile) {
    Text(
        if (user.isKycVerified) "KYC Verified" else "KYC Pending",
        fontSize = 10.sp, fontWeight = FontWeight.Bold,
        color = if (user.isKycVerified) BrajVerifiedGreen else BrajPendingOrange,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
    )
}

/** City, joined date and last known place of a user. */
@Composable
internal fun AdminUserDetails(user: UserProfile) {
    Column(Modifier.padding(8.dp)) {
        val style = MaterialTheme.typography.bodySmall
        Text("City: ${user.city} • Joined: ${user.joinedDate}", style = style)
        Text("Last seen: ${user.lastKnownLocality}", style = style)
        Text("Coordinates: ${user.lastKnownCoordinates}", style = style)
    }
}

/** The badge icon of an audit log entry, by its action type. */
internal fun actionBadgeIcon(actionType: String): ImageVector = when (actionType) {
    "POSTED_PROPERTY" -> Icons.Default.AddHome
    "PROPERTY_LIKED" -> Icons.Default.Favorite
    "SHORT_STAY_BOOKING" -> Icons.Default.Hotel
    "RENT_INQUIRY" -> Icons.Default.Key
    "BUY_INQUIRY" -> Icons.Default.Sell
    else -> Icons.Default.History
}
