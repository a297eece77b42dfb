package com.example.data.model

/**
 * Aggregates messages about a specific property.
 */
data class ConversationThread(
    val id: String,
    val propertyId: String,
    val propertyTitle: String,
    val propertyLocality: String,
    val propertyPrice: Long,
    val listingType: ListingType,
    val recipientName: String, // The person on the other side of the conversation
    val lastMessage: String,
    val lastTimestamp: Long,
    val unreadCount: Int = 0
)
