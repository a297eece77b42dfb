/*
 * Holds fixed composable lambdas for the managed agreements screen and its agreement cards: the
 * top bar title and back icon, the brokerage policy card, button labels and the document title.
 * Each is a property of one object, so callers pass the same lambda instance every time instead of
 * writing new inline content. The receiver type of each lambda decides where it fits: no receiver
 * for plain slots, ColumnScope for a card body, LazyItemScope for a lazy list item and RowScope
 * for button content. policyCard reads policyCardContent, which is why their declaration order
 * matters.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Balance
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajVerifiedGreen

/**
 * Shared composable lambdas used by the managed agreements screen.
 */
internal object ManagedAgreementsScreenSingletons {
    /**
     * Each lambda is built once here, so every use shares the same instance rather than making a
     * new one on each composition.
     */
    internal val topBarTitle: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // FontWeight.Black is the heaviest standard weight, which sets the title apart from
            // the small subtitle below it.
            Text(text = "Agreements & Police Verification", fontWeight = FontWeight.Black)
            Text(
                text = "Done by Homenest \u2022 15 Days Brokerage",
                style = MaterialTheme.typography.labelSmall,
                color = BrajEmeraldPrimary
            )
        }
    }

    /**
     * The AutoMirrored icon flips in right-to-left layouts, so it still points back.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }

    /**
     * The ColumnScope receiver matches the content slot of Card. The 16.dp padding and 10.dp gap
     * apply to every row in the card.
     */
    internal val policyCardContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The heading row centres the icon and the text vertically, so both share one centre
            // line whatever their heights.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The null contentDescription marks the icon as decorative, since the heading text
                // beside it carries the meaning.
                Icon(
                    imageVector = Icons.Filled.Balance,
                    contentDescription = null,
                    tint = BrajEmeraldPrimary
                )
                // ExtraBold at 14.sp makes this the strongest text in the card; the body lines
                // below are 12.sp and 11.sp.
                Text(
                    text = "Homenest Transparent Brokerage Policy",
                    color = BrajEmeraldPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // The intro text uses BrajOnEmeraldContainer over the BrajEmeraldContainer background
            // that policyCard gives the card.
            Text(
                text = "We charge 15 days rent as brokerage upon successful deal finalization. In return, all legal and administrative work is handled by us:",
                color = BrajOnEmeraldContainer,
                fontSize = 12.sp
            )
            // The three checklist rows share a 16.dp icon, a 6.dp gap and 11.sp text. Keep them
            // alike so the icons stay in one column.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = BrajVerifiedGreen
                )
                // A long line wraps inside the Row next to the icon. With CenterVertically the
                // icon then sits at the middle of the wrapped text rather than beside its first
                // line.
                Text(
                    text = "11-Month Legal E-Stamped Rent Agreement prepared & notarized by us",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = BrajVerifiedGreen
                )
                Text(
                    text = "Mathura District Police Tenant Verification filed & cleared by us",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = BrajVerifiedGreen
                )
                Text(
                    text = "Physical visit accompaniment & inventory handover by Homenest Partner",
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

    /**
     * This reads the card-body lambda declared above. Object properties initialize in declaration
     * order, so this one must stay below it or it would read null. The LazyItemScope receiver lets
     * it serve as a lazy list item.
     */
    internal val policyCard: @Composable LazyItemScope.() -> Unit = {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = BrajEmeraldContainer),
            content = policyCardContent
        )
    }

    /**
     * The RowScope receiver fits the content slot of a button.
     */
    internal val viewDocumentLabel: @Composable RowScope.() -> Unit = {
        Text(text = "View Document", fontSize = 11.sp)
    }

    /**
     * Bold at 11.sp, the same as the Advance Step label written inline in ManagedAgreementItem, so
     * the two filled buttons in that row read alike while View Document stays regular weight.
     */
    internal val advanceClearanceLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Advance Clearance", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Having no receiver, this can be called like an ordinary composable from any scope.
     * ManagedAgreementItem calls it at the top of each agreement card.
     */
    internal val documentDialogTitle: @Composable () -> Unit = {
        Text(text = "Homenest Rental Agreement", fontWeight = FontWeight.Bold)
    }

    /**
     * The RowScope receiver, as with the other labels, lets it be passed straight as a button's
     * content.
     */
    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Close")
    }

}
