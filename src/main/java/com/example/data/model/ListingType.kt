/*
 * Listing kinds, each carrying a label string used for display.
 */
package com.example.data.model

enum class ListingType(val label: String) {
    RENT("Rent"),
    SELL("Sell"),
    SHORT_STAY("Short Stay (Vrindavan)")
}
