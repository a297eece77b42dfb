/*
 * Shows the view model's conversations as tappable cards in a lazy list. The list is read from the
 * conversations flow through collectAsState, so each new emission recomposes the screen with the
 * latest list. Each card shows the property title, the other party's name, a two-line preview of
 * the last message and an unread count. A tap only hands the conversation id to
 * viewModel.openConversation; the screen itself changes no state.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldLight
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnEmeraldContainer
import com.example.ui.theme.BrajSaffronGold

/** The list of chat threads; a tap opens the thread in ChatConversationScreen. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessagesScreen(viewModel: BrajvaasViewModel) {
    // The no-argument collectAsState reads a StateFlow's current value as its start, so the first
    // frame already has a list rather than waiting for an emission.
    val conversations by viewModel.conversations.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Messages", fontWeight = FontWeight.Bold) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
                .testTag("conversations_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keying by id keeps each card tied to its conversation when the list reorders.
            // LazyColumn rejects duplicate keys, so ids must be unique within the list.
            items(conversations, key = { it.id }) { conv ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("conversation_${conv.id}")
                        .clickable { viewModel.openConversation(conv.id) },
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BrajEmeraldLight)
                ) {
                    Row(
                        modifier = Modifier.padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text column all the width left after the badge, so
                        // the badge stays at the right edge and long text wraps or ellipsizes
                        // instead of pushing it off.
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(conv.propertyTitle, fontWeight = FontWeight.Bold, fontSize = 14.sp, color = BrajEmeraldPrimary)
                            Text(conv.recipientName, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            // A long last message is cut to two lines ending in an ellipsis, which
                            // keeps every card to a bounded height.
                            Text(
                                conv.lastMessage,
                                fontSize = 12.sp,
                                color = BrajOnEmeraldContainer,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // The unread badge shows only when there is something unread.
                        if (conv.unreadCount > 0) {
                            // The count is shown as its plain decimal string, so 12 unread
                            // messages display as 12.
                            Badge(containerColor = BrajSaffronGold) { Text(conv.unreadCount.toString()) }
                        }
                    }
                }
            }
        }
    }
}
