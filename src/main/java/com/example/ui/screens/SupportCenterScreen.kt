/*
 * A single scrolling screen that combines three parts: a ticket form, the ticket list from
 * viewModel.supportTickets, and a chat with Brajvaas Mitra built from mitraChatMessages. The form
 * fields and the chat input are plain remembered state, local to this composable. They survive
 * recomposition but not a configuration change or leaving the screen. Submitting a ticket hands
 * trimmed values to createSupportTicket and clears the text fields; sending a chat message passes
 * trimmed text to sendMitraMessage. Neither list changes here directly: both update only when the
 * view model's flows emit.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldContainer
import com.example.ui.theme.BrajEmeraldLight
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajPendingOrange
import com.example.ui.theme.BrajVerifiedGreen

/** Ticket categories offered in the form; the first is preselected. */
private val supportCategories = listOf(
    "Rent Agreement & Verification",
    "MVDA Legal Verification",
    "Short Stay Booking",
    "Rent Payment"
)

/** Raise a support ticket, see the ticket list, and chat with the Brajvaas Mitra assistant. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportCenterScreen(viewModel: BrajvaasViewModel) {
    // The ticket list drives both the "My Tickets" count and the ticket cards, so the two always
    // agree.
    val tickets by viewModel.supportTickets.collectAsState()
    val mitraMessages by viewModel.mitraChatMessages.collectAsState()

    // The form starts on the first category. supportCategories must stay non-empty, or first()
    // throws NoSuchElementException when the screen composes.
    var category by remember { mutableStateOf(supportCategories.first()) }
    var subject by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    // Chat input is kept apart from the ticket fields, so typing or sending a chat message never
    // disturbs a half-written ticket.
    var mitraText by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Support Center", fontWeight = FontWeight.Bold) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
                .testTag("support_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Raise a ticket
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BrajEmeraldLight)
                ) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Raise a Ticket", fontWeight = FontWeight.Bold, color = BrajEmeraldPrimary)
                        // Horizontal scrolling keeps the long category labels on one line at full
                        // width. Chips past the screen edge are reached by swiping.
                        Row(
                            modifier = Modifier.horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // A chip is selected by string equality with category. Because
                            // category always holds one of these strings, exactly one chip is lit.
                            // Tags use the index, so "Short Stay Booking" is support_category_2.
                            supportCategories.forEachIndexed { index, cat ->
                                FilterChip(
                                    selected = category == cat,
                                    onClick = { category = cat },
                                    label = { Text(cat, fontSize = 12.sp) },
                                    modifier = Modifier.testTag("support_category_$index")
                                )
                            }
                        }
                        // singleLine keeps the subject to one line. The description below allows
                        // several lines, starting at two.
                        OutlinedTextField(
                            value = subject,
                            onValueChange = { subject = it },
                            label = { Text("Subject") },
                            singleLine = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("support_subject_input")
                        )
                        OutlinedTextField(
                            value = description,
                            onValueChange = { description = it },
                            label = { Text("Description") },
                            minLines = 2,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("support_description_input")
                        )
                        // Only the subject is required. A whitespace-only subject counts as blank,
                        // shows a notification and leaves the typed text in place. The description
                        // may be empty. For example, subject " Leak " is sent as "Leak".
                        Button(
                            onClick = {
                                if (subject.isBlank()) {
                                    viewModel.showNotification("Please enter a subject for your ticket.")
                                } else {
                                    // Category is deliberately not reset, so the next ticket
                                    // starts with the last chosen category. The fields are cleared
                                    // as soon as the call returns, without waiting to learn the
                                    // ticket's outcome.
                                    viewModel.createSupportTicket(category, subject.trim(), description.trim())
                                    subject = ""
                                    description = ""
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("support_submit_btn"),
                            colors = ButtonDefaults.buttonColors(containerColor = BrajEmeraldPrimary)
                        ) {
                            Text("Submit Ticket")
                        }
                    }
                }
            }

            item {
                // The count is the size of the emitted list, so it updates together with the cards
                // below it.
                Text("My Tickets (${tickets.size})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }

            // Newest ticket first, as the repository keeps them. Indexed tags mark the order.
            itemsIndexed(tickets) { index, ticket ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("support_ticket_$index"),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, BrajEmeraldContainer)
                ) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The ticket id appears exactly as the view model supplies it; this
                            // screen never builds ids.
                            Text(ticket.id, fontWeight = FontWeight.Bold, fontSize = 12.sp, color = BrajEmeraldPrimary)
                            Surface(
                                shape = RoundedCornerShape(6.dp),
                                color = if (ticket.status == "Resolved") BrajVerifiedGreen else BrajPendingOrange
                            ) {
                                Text(
                                    ticket.status,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                    color = Color.White,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        Text(ticket.subject, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                        // Category and the preformatted creation time are joined with a bullet.
                        // Time formatting happens upstream, not here.
                        Text("${ticket.category} • ${ticket.createdAtFormatted}", fontSize = 11.sp, color = BrajOnEmeraldContainer)
                    }
                }
            }

            // Brajvaas Mitra assistant chat
            item {
                Text("Ask Brajvaas Mitra", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }

            // Messages render in list order through ChatMessageBubble. No keys are given, so items
            // are identified by position.
            items(mitraMessages) { msg -> ChatMessageBubble(msg) }

            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the field whatever row width is left after the spacer and
                    // the send button.
                    OutlinedTextField(
                        value = mitraText,
                        onValueChange = { mitraText = it },
                        placeholder = { Text("Ask about brokerage, short stays...", fontSize = 13.sp) },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("mitra_input")
                    )
                    Spacer(Modifier.width(8.dp))
                    IconButton(
                        onClick = {
                            val msg = mitraText.trim()
                            if (msg.isNotEmpty()) {
                                // Whitespace-only input is ignored silently, unlike the ticket
                                // form, which shows a notification. After a send, the field is
                                // cleared for the next question.
                                viewModel.sendMitraMessage(msg)
                                mitraText = ""
                            }
                        },
                        modifier = Modifier.testTag("mitra_send_btn"),
                        colors = IconButtonDefaults.iconButtonColors(containerColor = BrajEmeraldPrimary)
                    ) {
                        // The "Send" description gives screen readers a label for the icon-only
                        // button.
                        Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = Color.White)
                    }
                }
            }
        }
    }
}
