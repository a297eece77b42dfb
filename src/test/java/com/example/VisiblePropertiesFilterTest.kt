/*
 * Tests the listing filter behind the home list by calling it as a plain function on hand-built
 * listings, with no screen involved. Each listing differs from an approved, 10,000-priced
 * Vrindavan apartment in just one field. Each assertion therefore isolates one rule: approval and
 * availability, inclusive price bounds, the Prem Mandir distance cap, and place matching. Results
 * are compared as ordered id lists, so the filter must keep input order.
 */
package com.example

import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.SearchFilter
import com.example.data.model.TempleDistances
import com.example.ui.BrajvaasViewModelVisiblePropertiesFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VisiblePropertiesFilterTest {
    /**
     * The title equals the id, and premMandirKm is the first TempleDistances value, with the other
     * four fixed at 1.0.
     */
    private fun listing(id: String, price: Long = 10_000L, city: String = "Vrindavan", premMandirKm: Double = 1.0) =
        PropertyListing(
            id = id, title = id, listingType = ListingType.RENT, propertyType = PropertyType.APARTMENT,
            locality = "Raman Reti", city = city, fullAddress = "", landmark = "", price = price, bhk = "2 BHK",
            builtUpAreaSqFt = 900, carpetAreaSqFt = 800, furnishing = FurnishingStatus.FURNISHED, amenities = emptyList(),
            templeDistances = TempleDistances(premMandirKm, 1.0, 1.0, 1.0, 1.0), approvalStatus = ApprovalStatus.APPROVED
        )

    /**
     * The filter object is invoked with the listings, the search text and the filter. runBlocking
     * lets the test call it from plain code and wait for the id list.
     */
    private fun visible(props: List<PropertyListing>, filter: SearchFilter = SearchFilter(), query: String = "") =
        runBlocking { BrajvaasViewModelVisiblePropertiesFilter()(props, query, filter).map { it.id } }

    @Test
    fun onlyApprovedAndAvailableListingsShow() {
        val props = listOf(
            listing("live"),
            listing("pending").copy(approvalStatus = ApprovalStatus.PENDING_APPROVAL),
            listing("rejected").copy(approvalStatus = ApprovalStatus.REJECTED),
            listing("rented").copy(availabilityStatus = AvailabilityStatus.RENTED_OUT)
        )
        // A pending, rejected or rented-out listing each drops out, leaving only the approved one
        // that is still available.
        assertEquals(listOf("live"), visible(props))
    }

    @Test
    fun priceBoundsTempleDistanceAndPlace() {
        // Within 5,000 to 10,000, "low" sits on the lower bound and "far" and "mathura" sit on the
        // upper one at the default 10,000, while "high" at 20,000 is out. A 5 km cap drops only
        // "far" at 8 km.
        val props = listOf(listing("low", 5_000L), listing("high", 20_000L), listing("far", premMandirKm = 8.0), listing("mathura", city = "Mathura"))
        // Both price bounds are inclusive.
        assertEquals(listOf("low", "far", "mathura"), visible(props, SearchFilter(minPrice = 5_000L, maxPrice = 10_000L)))
        assertEquals(listOf("low", "high", "mathura"), visible(props, SearchFilter(maxPremMandirDistanceKm = 5.0)))
        // A locality chip also matches the city.
        assertEquals(listOf("mathura"), visible(props, SearchFilter(locality = "Mathura")))
        // A place no listing has yields an empty list rather than every listing.
        assertEquals(emptyList<String>(), visible(props, SearchFilter(locality = "Govardhan Road")))
    }
}
