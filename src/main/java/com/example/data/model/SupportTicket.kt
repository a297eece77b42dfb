/*
 * Immutable value for one support ticket, with its creation time kept as preformatted text.
 */
package com.example.data.model

data class SupportTicket(
    val id: String,
    val category: String,
    val subject: String,
    val description: String,
    val status: String,
    val createdAtFormatted: String
)
