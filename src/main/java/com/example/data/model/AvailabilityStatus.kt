/*
 * Availability states for a listing, each holding the text used for display.
 */
package com.example.data.model

enum class AvailabilityStatus(val displayName: String) {
    AVAILABLE("Available"),
    RENTED_OUT("Rented Out"),
    SOLD("Sold"),
    FULLY_BOOKED("Fully Booked / Full")
}
