/*
 * Implements the visible-listing filter as a suspend function object that takes the listings, a
 * free-text query and a search filter. A listing is kept only if it is approved and available and
 * passes every filter criterion. It must also match the query, if one is given. Input order is
 * kept.
 */
package com.example.ui

import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.PropertyListing
import com.example.data.model.SearchFilter

/**
 * Filters the property list against the current search filter and the free-text query.
 */
internal class BrajvaasViewModelVisiblePropertiesFilter : suspend (
    List<PropertyListing>,
    String,
    SearchFilter
) -> List<PropertyListing> {
    /**
     * The price range is inclusive, so with minPrice 5000 and maxPrice 10000 a listing priced
     * 10000 is kept; if minPrice exceeds maxPrice, the range is empty and no listing passes.
     */
    override suspend fun invoke(
        props: List<PropertyListing>,
        query: String,
        f: SearchFilter
    ): List<PropertyListing> {
        // The checks are joined with &&, so later ones run only for listings that passed earlier
        // ones. A locality of "All" disables the locality check; otherwise it must equal the
        // listing's locality or city, ignoring case. A query that is empty or only whitespace
        // skips text matching; otherwise, for example, "2" matches a bhk value containing "2".
        return props.filter { prop ->
            // Only approved and available listings are shown
            prop.approvalStatus == ApprovalStatus.APPROVED &&
            prop.availabilityStatus == AvailabilityStatus.AVAILABLE &&
            
            // Filter criteria
            prop.listingType == f.listingType &&
            (f.locality == "All" || prop.locality.equals(f.locality, ignoreCase = true) || prop.city.equals(f.locality, ignoreCase = true)) &&
            (f.bhkList.isEmpty() || f.bhkList.contains(prop.bhk)) &&
            (f.propertyTypes.isEmpty() || f.propertyTypes.contains(prop.propertyType)) &&
            (!f.onlyVerified || prop.isVerified) &&
            (!f.onlySattvik || prop.isPureSattvik) &&
            prop.price in f.minPrice..f.maxPrice &&
            prop.templeDistances.premMandirKm <= f.maxPremMandirDistanceKm &&
            prop.templeDistances.bankeyBihariKm <= f.maxBankeyBihariDistanceKm &&
            
            // Query matches title, locality, city, landmark or BHK
            (query.isBlank() || 
                prop.title.contains(query, ignoreCase = true) ||
                prop.locality.contains(query, ignoreCase = true) ||
                prop.city.contains(query, ignoreCase = true) ||
                prop.landmark.contains(query, ignoreCase = true) ||
                prop.bhk.contains(query, ignoreCase = true))
        }
    }
}
