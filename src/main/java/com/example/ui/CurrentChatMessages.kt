/*
 * Returns a conversation's messages, or an empty list when the id is null or has no entry.
 */
package com.example.ui

import com.example.data.model.ChatMessage

internal fun currentChatMessages(msgMap: Map<String, List<ChatMessage>>, convId: String?): List<ChatMessage> = convId?.let { msgMap[it] } ?: emptyList()
