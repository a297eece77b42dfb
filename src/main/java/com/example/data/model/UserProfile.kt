/*
 * Immutable user account record where only id, name, contact details and role are required; the
 * remaining fields fall back to fixed defaults.
 */
package com.example.data.model

data class UserProfile(
    val id: String,
    val fullName: String,
    val phone: String,
    val email: String,
    val role: UserRole,
    val city: String = "Vrindavan",
    val isKycVerified: Boolean = true,
    val joinedDate: String = "October 2026",
    val lastKnownCoordinates: String = "27.5794° N, 77.6881° E",
    val lastKnownLocality: String = "Raman Reti, Vrindavan, Mathura District"
)
