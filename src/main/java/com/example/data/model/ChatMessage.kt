package com.example.data.model

/**
 * Represents a single chat message within a conversation
 */
data class ChatMessage(
    val id: String,
    val conversationId: String,
    val propertyId: String,
    val senderId: String,
    val senderName: String,
    val messageText: String,
    val timestamp: Long,
    val isFromMe: Boolean // true if sent by the current user
)
