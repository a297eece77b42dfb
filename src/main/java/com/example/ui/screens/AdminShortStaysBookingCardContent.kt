/*
 * Renders an admin card for one short-stay booking held by the class. Content extends ColumnScope,
 * so it must be called inside a Column's content, and it nests its own padded Column of five
 * stacked sections: title and badge, contacts, dates, a tinted fee panel and a logged GPS line.
 * Every value shown is read directly from the booking's fields through string templates, and
 * nothing is computed here.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.model.ShortStayBooking
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajVerifiedGreenContainer

/**
 * The booking is fixed at construction and the class holds no mutable state, so every call to
 * Content shows the same values.
 */
class AdminShortStaysBookingCardContent(
    private val booking: ShortStayBooking
) {
    @Composable
    fun ColumnScope.Content() {
        
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // SpaceBetween puts the title at the start and the badge at the far end, with their
            // tops aligned.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = booking.propertyTitle, fontWeight = FontWeight.Bold, fontSize = 14.sp)

                Surface(
                    color = BrajVerifiedGreenContainer,
                    shape = RoundedCornerShape(4.dp)
                ) {
                    // Receives the whole booking, unlike the fee line below.
                    AdminShortStaysBadgeContent(booking = booking)
                }
            }

            // Example: guest A with phone 111 and host B with phone 222 render as "Guest: A (111)
            // • Host: B (222)".
            Text(
                text = "Guest: ${booking.guestName} (${booking.guestPhone}) • Host: ${booking.hostName} (${booking.hostPhone})",
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // The night and guest counts are shown as stored on the booking, not derived from the
            // two dates.
            Text(
                text = "Dates: ${booking.checkInDate} to ${booking.checkOutDate} (${booking.numberOfNights} nights, ${booking.numberOfGuests} guests)",
                fontSize = 11.sp
            )

            Surface(
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                modifier = Modifier.fillMaxWidth()
            ) {
                // Called with no arguments, so no booking data is passed into the fee panel.
                AdminShortStaysFeeLine()
            }

            // Exact GPS Coordinate metadata log badge
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // A null contentDescription marks the icon as decorative, and the text beside it
                // carries the coordinates.
                Icon(
                    Icons.Default.MyLocation,
                    contentDescription = null,
                    tint = BrajEmeraldPrimary,
                    modifier = Modifier.size(14.dp)
                )
                Text(
                    text = "Logged GPS: ${booking.guestExactCoordinates}",
                    fontSize = 10.sp,
                    color = Color.Gray
                )
            }
        }
    }
}
