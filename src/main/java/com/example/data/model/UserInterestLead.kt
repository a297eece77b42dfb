/*
 * Immutable record tying one user's contact details to one property, plus the lead type, a status
 * and admin notes.
 */
package com.example.data.model

data class UserInterestLead(
    val id: String,
    val userId: String,
    val userName: String,
    val userPhone: String,
    val userEmail: String,
    val userExactLocation: String,
    val propertyId: String,
    val propertyTitle: String,
    val propertyLocality: String,
    val listingType: ListingType,
    val propertyPrice: Long,
    val leadType: String,
    val timestamp: Long = System.currentTimeMillis(),
    val status: String = "New Lead - Pending Contact",
    val adminNotes: String = ""
)
