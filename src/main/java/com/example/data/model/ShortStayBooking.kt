/*
 * Records one short stay as an immutable value, pairing guest and host contacts with stay dates,
 * pricing and fees.
 */
package com.example.data.model

/**
 * Amounts such as staySubtotal and totalGuestPayable are stored as given, not derived here;
 * bookingTimestamp defaults to creation time in epoch milliseconds.
 */
data class ShortStayBooking(
    val id: String,
    val propertyId: String,
    val propertyTitle: String,
    val locality: String = "Vrindavan",
    val guestName: String,
    val guestPhone: String,
    val hostName: String,
    val hostPhone: String,
    val checkInDate: String,
    val checkOutDate: String,
    val numberOfGuests: Int,
    val numberOfNights: Int,
    val ratePerNight: Long,
    val staySubtotal: Long,
    val tenantFee: Long = 200,
    val landlordFee: Long = 200,
    val totalGuestPayable: Long,
    val guestExactCoordinates: String = "27.5794° N, 77.6881° E (Near ISKCON, Vrindavan)",
    val status: String = "Confirmed",
    val bookingTimestamp: Long = System.currentTimeMillis()
)
