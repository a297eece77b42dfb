/*
 * Furnishing levels, each mapped to the name shown to users.
 */
package com.example.data.model

enum class FurnishingStatus(val displayName: String) {
    FURNISHED("Fully Furnished"),
    SEMI_FURNISHED("Semi-Furnished"),
    UNFURNISHED("Unfurnished")
}
