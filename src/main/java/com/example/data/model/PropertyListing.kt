/*
 * Holds one property listing as an immutable value: its pricing, size, furnishing, temple
 * distances, moderation and availability state, and owner contact details. Its defaults make a new
 * listing start pending approval, available, unverified and unfeatured, stamped with the clock
 * time at construction.
 */
package com.example.data.model

/**
 * Defaults are computed only when the constructor omits them, so a SHORT_STAY listing built with
 * price 1500 gets pricePerNight 1500, while any other type gets 0. copy(price = 2000) keeps the
 * old pricePerNight and createdAtTimestamp, because copy reuses the current values.
 */
data class PropertyListing(
    val id: String,
    val title: String,
    val listingType: ListingType,
    val propertyType: PropertyType,
    val locality: String,
    val city: String,
    val fullAddress: String,
    val landmark: String,
    val price: Long,
    // Short stays default their nightly price to the listed price
    val pricePerNight: Long = if (listingType == ListingType.SHORT_STAY) price else 0L,
    val deposit: Long = 0L,
    val maintenanceCharges: Long = 0L,
    val bhk: String,
    val builtUpAreaSqFt: Int,
    val carpetAreaSqFt: Int,
    val floor: Int = 1,
    val totalFloors: Int = 4,
    val furnishing: FurnishingStatus,
    val facing: String = "East / Temple Facing",
    val availableFrom: String = "Immediately",
    val preferredTenants: String = "Families & Pilgrims / Devotees",
    val isPureSattvik: Boolean = true,
    val amenities: List<String>,
    val templeDistances: TempleDistances,
    val legalStatus: String = "MVDA Approved & Freehold",
    val approvalStatus: ApprovalStatus = ApprovalStatus.PENDING_APPROVAL,
    val availabilityStatus: AvailabilityStatus = AvailabilityStatus.AVAILABLE,
    val closedAtTimestamp: Long? = null,
    val adminFeedback: String? = null,
    val isVerified: Boolean = false,
    val isFeatured: Boolean = false,
    val imageDrawableRes: Int? = null,
    val photos: List<String> = emptyList(),
    val createdAtTimestamp: Long = System.currentTimeMillis(),
    val loggedCoordinates: String = "27.5794° N, 77.6881° E",
    val loggedLocality: String = "Raman Reti, Vrindavan",
    val ownerId: String = "user_default",
    val ownerName: String = "Property Owner",
    val ownerPhone: String = "+91 90000 00000"
)
