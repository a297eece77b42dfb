@file:Suppress("ObjectPropertyNaming", "MagicNumber")

package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddHomeWork
import androidx.compose.material.icons.filled.AssignmentTurnedIn
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.filled.TempleHindu
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnSaffronContainer
import com.example.ui.theme.BrajSaffronGold

/**
 * Holder for shared composable lambda instances used by the home screen.
 */
object HomeScreenSingletons {

    /**
     * Surface content in the title row — logo icon.
     */
    @JvmField
    var logoIcon: @Composable () -> Unit = { Image(
                        painter = painterResource(R.drawable.brajvaas_logo_icon),
                        contentDescription = "Dhamhome Logo",
                        modifier = Modifier.fillMaxSize()
                    ) }

    /**
     * Title row — logo icon + brand text.
     */
    @JvmField
    var titleRow: @Composable () -> Unit = { Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Surface clips its content to its shape, so the logo image, which
                        // fills the 36dp box, is cropped to the circle. The content lambda is
                        // read each time this row composes, so it picks up whatever
                        // logoIcon holds then.
                        Surface(
                            modifier = Modifier.size(36.dp),
                            shape = CircleShape,
                            color = BrajEmeraldPrimary,
                            content = logoIcon
                        )
                        // Top and Start are the Column defaults, so both text lines stack
                        // left-aligned beside the logo.
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // The explicit colour and weight override those in the titleLarge
                            // style, while size and line height still come from the theme.
                            Text(
                                text = "Dhamhome",
                                color = BrajEmeraldPrimary,
                                fontWeight = FontWeight.Black,
                                style = MaterialTheme.typography.titleLarge
                            )
                            // The explicit colour and weight override those in the labelSmall
                            // style, while size comes from the theme.
                            Text(
                                text = "Vrindavan & Mathura \u2022 15 Days Brokerage",
                                color = BrajSaffronGold,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    } }

    /**
     * BadgedBox content — bookmark icon.
     */
    @JvmField
    var shortlistIcon: @Composable BoxScope.() -> Unit = { Icon(
                        imageVector = Icons.Outlined.BookmarkBorder,
                        contentDescription = "My Shortlisted & Visited",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    ) }

    /**
     * Inbox chat icon.
     */
    @JvmField
    var inboxIcon: @Composable () -> Unit = { Icon(
                        imageVector = Icons.Outlined.Chat,
                        contentDescription = "Inbox",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    ) }

    /**
     * Icon for the post-property action.
     */
    @JvmField
    var postPropertyIcon: @Composable () -> Unit = { Icon(Icons.Filled.AddHomeWork, null) }

    /**
     * Text for the post-property action.
     */
    @JvmField
    var postPropertyText: @Composable () -> Unit = { Text(text = "Post Property", fontWeight = FontWeight.Bold) }

    /**
     * LazyItemScope content — hero banner list item.
     */
    @JvmField
    var heroBanner: @Composable LazyItemScope.() -> Unit = { Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(160.dp).clip(RoundedCornerShape(20.dp))) {
                        // Children of this Box are drawn in order: image, then gradient, then
                        // text. Moving the column earlier would put the gradient over the
                        // text. The 20dp rounded clip on the parent comes after the horizontal
                        // padding, so the corners sit on the inset card, and the image and
                        // gradient are cropped with it.
                        Image(
                            painter = painterResource(R.drawable.img_brajvaas_hero),
                            contentDescription = "Vrindavan Abodes",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                        // Darkening gradient over the hero image so the text stays readable
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.verticalGradient(
                                        colors = listOf(Color(0x33000000), Color(0xCC082E28))
                                    )
                                )
                        )
                        // The column is aligned to the bottom, where the vertical gradient
                        // ends on its darker colour. Padding is applied after the alignment,
                        // so the text is inset 16dp from the card's bottom and left edges.
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The 6dp gap separates the 16dp icon from the caption. Both sit
                            // centred on one line.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A null description leaves the icon out of accessibility
                                // output. The text next to it carries the meaning.
                                Icon(
                                    imageVector = Icons.Filled.TempleHindu,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = Color(0xFFFFD54F)
                                )
                                // This uses the same colour value as the icon tint above, so
                                // change both together.
                                Text(
                                    text = "JAI SHRI KRISHNA",
                                    color = Color(0xFFFFD54F),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    letterSpacing = 1.sp
                                )
                            }
                            Text(
                                text = "Find Your Sacred Abode in Braj",
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // There is no maxLines here, so on a narrow screen this line can
                            // wrap and push the block above it upward inside the fixed 160dp
                            // card.
                            Text(
                                text = "15-Day Managed Brokerage \u2022 Agreement & Police KYC by Us",
                                color = Color(0xFFD4EBE6),
                                fontSize = 12.sp
                            )
                        }
                    } }

    /**
     * Card content for the short-stays promo card.
     */
    @JvmField
    var shortStaysCardContent: @Composable ColumnScope.() -> Unit = { Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The 4dp gap here matches the column's vertical spacing, which
                            // keeps the card's inner rhythm even.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This icon is decorative because the label beside it names
                                // the card. Its tint matches that label's colour.
                                Icon(
                                    imageVector = Icons.Filled.Luggage,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = BrajOnSaffronContainer
                                )
                                Text(
                                    text = "Short Stays",
                                    color = BrajOnSaffronContainer,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            // The heading is one sp larger and heavier than the label row
                            // above it, and both use the same container colour.
                            Text(
                                text = "Holy Pilgrim Stays",
                                color = BrajOnSaffronContainer,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Black
                            )
                            // shortStaysTag is declared further down, but it is only read
                            // when this card composes, after the object's fields are set. The
                            // forward reference is therefore not read too early. The tag's
                            // text colour is fixed to white inside that lambda, so it relies
                            // on this saffron background for contrast.
                            Surface(
                                shape = RoundedCornerShape(4.dp),
                                color = BrajSaffronGold,
                                content = shortStaysTag
                            )
                        } }

    /**
     * Surface content — tag text inside the short-stays card.
     */
    @JvmField
    var shortStaysTag: @Composable () -> Unit = { Text(
                                text = "Devotee Homestays",
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                                color = Color.White,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold
                            ) }

    /**
     * Card content for the rental-care promo card.
     */
    @JvmField
    var rentalCareCardContent: @Composable ColumnScope.() -> Unit = { Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The 4dp gap here matches the column's vertical spacing, which
                            // keeps the card's inner rhythm even.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This icon is decorative because the label beside it names
                                // the card. Its tint matches that label's colour.
                                Icon(
                                    imageVector = Icons.Filled.AssignmentTurnedIn,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = BrajEmeraldPrimary
                                )
                                Text(
                                    text = "Rental Care",
                                    color = BrajEmeraldPrimary,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            // The heading is one sp larger and heavier than the label row
                            // above it, and both use the same colour.
                            Text(
                                text = "11-Month Leases",
                                color = BrajEmeraldPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Black
                            )
                            // This mirrors the short-stays card, but here the Surface colour
                            // and the heading colours above share BrajEmeraldPrimary. The tag
                            // text from rentalCareTag is white, which keeps it readable on
                            // that fill.
                            Surface(
                                shape = RoundedCornerShape(4.dp),
                                color = BrajEmeraldPrimary,
                                content = rentalCareTag
                            )
                        } }

    /**
     * Surface content — tag text inside the rental-care card.
     */
    @JvmField
    var rentalCareTag: @Composable () -> Unit = { Text(
                                text = "15 Days Brokerage",
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                                color = Color.White,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold
                            ) }

    /**
     * Rent chip label.
     */
    @JvmField
    var rentChipLabel: @Composable () -> Unit = { Row(
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // There is no tint, so the icon takes the enclosing content colour. It follows
                // whatever colours the hosting chip supplies, for example when it is selected.
                Icon(
                    imageVector = Icons.Filled.Key,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp)
                )
                // There is no colour here, so the text also follows the enclosing content
                // colour and stays in step with the icon.
                Text(
                    text = "Rent",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            } }

    /**
     * Buy / sell chip label.
     */
    @JvmField
    var buySellChipLabel: @Composable () -> Unit = { Row(
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // There is no tint, so the icon takes the enclosing content colour. It follows
                // the hosting chip's colours like the other chip labels.
                Icon(
                    imageVector = Icons.Filled.Sell,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp)
                )
                // There is no colour, so the text follows the enclosing content colour. Size
                // and weight match the other chip labels so the chips line up.
                Text(
                    text = "Buy / Sell",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            } }

    /**
     * Short-stay chip label.
     */
    @JvmField
    var shortStayChipLabel: @Composable () -> Unit = { Row(
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the same Luggage icon as the short-stays card, but it is smaller and
                // untinted so it takes the chip's colour.
                Icon(
                    imageVector = Icons.Filled.Luggage,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp)
                )
                // Size, weight and 3dp spacing match the Rent and Buy / Sell labels, so the
                // chips render with equal heights.
                Text(
                    text = "Short Stay",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            } }

    /**
     * Search placeholder text.
     */
    @JvmField
    var searchPlaceholder: @Composable () -> Unit = { Text(
                        text = "Search Prem Mandir, Raman Reti, 2BHK...",
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    ) }

    /**
     * Search icon.
     */
    @JvmField
    var searchIcon: @Composable () -> Unit = { Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = "Search",
                        tint = BrajEmeraldPrimary
                    ) }

    /**
     * Clear icon.
     */
    @JvmField
    var clearIcon: @Composable () -> Unit = { Icon(Icons.Filled.Clear, "Clear") }

    /**
     * BadgedBox content — filters icon.
     */
    @JvmField
    var filtersIcon: @Composable BoxScope.() -> Unit = { Icon(
                                imageVector = Icons.Filled.Tune,
                                contentDescription = "Filters",
                                tint = BrajEmeraldPrimary
                            ) }

    /**
     * Label of the reset-search outlined button.
     */
    @JvmField
    var resetSearchLabel: @Composable RowScope.() -> Unit = { Text(text = "Reset Search") }
}
