package com.example.ui

import com.example.data.model.PropertyListing
import com.example.data.model.UserProfile

fun myProperties(props: List<PropertyListing>, user: UserProfile?): List<PropertyListing> {
    // No user means no owned listings.
    if (user == null) return emptyList()
    return props.filter {
        // A listing counts as owned when any one of phone, case-insensitive name or id matches.
        it.ownerPhone == user.phone ||
        it.ownerName.equals(user.fullName, ignoreCase = true) ||
        it.ownerId == user.id
    }
}
