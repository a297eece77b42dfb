/*
 * Records one property visit: which property, when, and the user's coordinates as text.
 */
package com.example.data.model

data class VisitedPropertyRecord(
    val propertyId: String,
    val visitedTimestamp: Long,
    val userCoordinates: String = "27.5794° N, 77.6881° E"
)
