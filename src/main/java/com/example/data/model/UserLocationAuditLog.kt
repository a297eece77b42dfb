/*
 * Immutable record of one user action: who acted, the optional property involved, and the
 * coordinates and locality where it happened.
 */
package com.example.data.model

/**
 * The timestamp defaults to the construction time in epoch milliseconds when it is not passed.
 */
data class UserLocationAuditLog(
    val id: String,
    val userId: String,
    val userName: String,
    val userPhone: String,
    val actionType: String,
    val actionDescription: String,
    val propertyId: String?,
    val propertyTitle: String?,
    val exactCoordinates: String, // e.g. "27.5794° N, 77.6881° E"
    val geoLocality: String,
    val timestamp: Long = System.currentTimeMillis()
)
