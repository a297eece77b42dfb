/*
 * Property categories, each with a display name; declaration order fixes each ordinal, and
 * values() returns them in this order.
 */
package com.example.data.model

enum class PropertyType(val displayName: String) {
    APARTMENT("Apartment / Flat"),
    ASHRAM_STUDIO("Ashram Studio / 1RK"),
    INDEPENDENT_VILLA("Independent Kothi / Villa"),
    BUILDER_FLOOR("Builder Floor"),
    PLOT_LAND("Plot / Holy Land"),
    COMMERCIAL("Commercial / Dharamshala"),
    VRINDAVAN_HOMESTAY("Vrindavan Devotee Homestay / Suite")
}
