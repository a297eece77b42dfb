package com.example.ui

import com.example.data.model.PropertyListing
import com.example.data.model.UserProfile

fun myProperties(props: List<PropertyListing>, user: UserProfile?): List<PropertyListing> {
    // No user means no owned listings.
    if (user == null) return emptyList()
    return props.filter {
        // A listing counts as owned when its owner phone or owner id matches; names are not unique.
        it.ownerPhone == user.phone ||
        it.ownerId == user.id
    }
}
