/*
 * Immutable filter criteria for one search, changed through data-class copy().
 */
package com.example.data.model

/**
 * Defaults give rent listings, locality "All", prices 0 to 250,000,000, both distance caps 20.0 km
 * and no furnishing.
 */
data class SearchFilter(
    val listingType: ListingType = ListingType.RENT,
    val locality: String = "All",
    val minPrice: Long = 0,
    val maxPrice: Long = 250_000_000L,
    val bhkList: Set<String> = emptySet(),
    val propertyTypes: Set<PropertyType> = emptySet(),
    val maxPremMandirDistanceKm: Double = 20.0,
    val maxBankeyBihariDistanceKm: Double = 20.0,
    val onlyVerified: Boolean = false,
    val onlySattvik: Boolean = false,
    val furnishing: FurnishingStatus? = null
)
