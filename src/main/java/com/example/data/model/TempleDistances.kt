/*
 * Immutable value holding five Double distances, one per named site.
 */
package com.example.data.model

data class TempleDistances(
    val premMandirKm: Double,
    val bankeyBihariKm: Double,
    val iskconKm: Double,
    val janmabhoomiKm: Double,
    val yamunaGhatKm: Double
)
