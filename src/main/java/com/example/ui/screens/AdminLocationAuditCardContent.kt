/*
 * Renders one location audit log entry as a card row: a circular badge tinted by the action type,
 * then the user name beside a formatted timestamp, the action description, an optional property
 * line and a panel of location details. Private extension properties turn the log's stored fields
 * into query, latitude, longitude and address values. The panel shows a row for each of these that
 * is non-null, or a fallback note when none are.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.model.UserLocationAuditLog
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajSaffronGoldContainer

import java.text.SimpleDateFormat
import java.util.Date

// The log keeps its position as one text, "27.5794° N, 77.6881° E", and its place as geoLocality;
// no search text is logged.
private val UserLocationAuditLog.searchQuery: String? get() = null
/**
 * Splits at the first comma, so "27.5794° N, 77.6881° E" gives "27.5794° N"; with no comma,
 * substringBefore returns the whole text, so this value is never null.
 */
private val UserLocationAuditLog.locationLatitude: String? get() = exactCoordinates.substringBefore(",").trim()
/**
 * Takes the text after the first comma, "77.6881° E" in the same example; with no comma it also
 * returns the whole text.
 */
private val UserLocationAuditLog.locationLongitude: String? get() = exactCoordinates.substringAfter(",").trim()
/**
 * Passes geoLocality through unchanged; a null here hides the address row and counts toward the
 * fallback note.
 */
private val UserLocationAuditLog.locationAddress: String? get() = geoLocality

/**
 * Holds one log and the date format for its timestamp; Content has a ColumnScope receiver, so it
 * can only be called inside a Column's content block.
 */
internal class AdminLocationAuditCardContent(
    private val log: UserLocationAuditLog,
    private val format: SimpleDateFormat,
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The badge tint is keyed by the raw action type string; any type other than the two
            // listed falls back to surfaceVariant.
            val actionColor = when (log.actionType) {
                "POSTED_PROPERTY" -> BrajEmeraldContainer
                "SHORT_STAY_BOOKING" -> BrajSaffronGoldContainer
                else -> MaterialTheme.colorScheme.surfaceVariant
            }

            Surface(
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = actionColor
            ) {
                // The icon comes from actionBadgeIcon for the same action type; a null
                // contentDescription lets accessibility services skip it as decorative.
                Icon(
                    actionBadgeIcon(actionType = log.actionType),
                    contentDescription = null,
                    modifier = Modifier.padding(8.dp)
                )
            }

            // Weight 1f lets the text column take whatever width is left after the 36dp badge and
            // the 10dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                // SpaceBetween pushes the user name to the left edge and the timestamp to the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = log.userName,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp
                    )
                    // Date reads timestamp as milliseconds since the epoch; the injected format
                    // decides the pattern and time zone.
                    Text(
                        text = format.format(Date(log.timestamp)),
                        fontSize = 10.sp,
                        color = Color.Gray
                    )
                }

                Text(
                    text = log.actionDescription,
                    fontSize = 11.sp,
                    color = BrajEmeraldPrimary,
                    fontWeight = FontWeight.SemiBold
                )

                // The property line is left out for entries that carry no property title.
                if (log.propertyTitle != null) {
                    Text(
                        text = "Property: ${log.propertyTitle}",
                        fontSize = 11.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }

                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(6.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                ) {
                    Column(
                        modifier = Modifier.padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        // The query row renders only for a non-null value, and the getter above
                        // always yields null.
                        log.searchQuery?.let { query ->
                            Text(
                                text = "🔍 Query: \"$query\"",
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                        // Both parts come from the same coordinate text, so this shows it again,
                        // rejoined with a comma.
                        if (log.locationLatitude != null && log.locationLongitude != null) {
                            Text(
                                text = "🌐 Coord: ${log.locationLatitude}, ${log.locationLongitude}",
                                fontSize = 10.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        // The address is capped at two lines with an ellipsis, so a long locality
                        // cannot grow the card.
                        if (log.locationAddress != null) {
                            Text(
                                text = "📍 Addr: ${log.locationAddress}",
                                fontSize = 10.sp,
                                color = Color(0xFF388E3C),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // Negates the three tests above, so the note appears only when none of
                        // those rows rendered.
                        if (
                            log.searchQuery == null &&
                            (log.locationLatitude == null || log.locationLongitude == null) &&
                            log.locationAddress == null
                        ) {
                            Text(
                                text = "No location fields recorded",
                                fontSize = 10.sp,
                                fontStyle = FontStyle.Italic,
                                color = Color.Gray
                            )
                        }
                    }
                }
            }
        }
    }
}
