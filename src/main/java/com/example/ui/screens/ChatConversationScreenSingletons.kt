/*
 * Holds composable lambdas for a chat conversation screen's top bar and message input, each stored
 * as a property of one object so every read returns the same lambda instance. topAppBarActions
 * wraps maskedPhoneRow in a rounded emerald Surface as its content, while the back icon, message
 * placeholder and send icon are used on their own.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldPrimary

internal object ChatConversationScreenSingletons {
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
    }

    /**
     * The row's content is a 12dp icon next to 10sp bold text, centered vertically so the small
     * icon lines up with the label.
     */
    val maskedPhoneRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null content description, accessibility services skip this icon and the
            // "Masked Phone" text beside it carries the meaning.
            Icon(
                Icons.Default.Security,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = BrajEmeraldPrimary
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = "Masked Phone",
                color = BrajEmeraldPrimary,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * The RowScope receiver lets this lambda fill a Row-scoped actions slot, and the end padding
     * keeps the badge 8dp from the row's trailing edge.
     */
    val topAppBarActions: @Composable RowScope.() -> Unit = {
        Surface(
            modifier = Modifier.padding(end = 8.dp),
            shape = RoundedCornerShape(12.dp),
            color = BrajEmeraldContainer,
            content = maskedPhoneRow
        )
    }

    val messagePlaceholder: @Composable () -> Unit = {
        Text("Write a message to owner...", fontSize = 13.sp)
    }

    /**
     * The icon is tinted white whatever color the surrounding button uses.
     */
    val sendIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Send, "Send", modifier = Modifier.size(20.dp), tint = Color.White)
    }
}
