/*
 * Follows one listing from Home through its detail screen and checks what each action records,
 * then pins the same rules on fresh repositories. Opening a listing adds it to visitedProperties.
 * Shortlisting adds its id, a user interest lead and a PROPERTY_LIKED audit entry. The chat button
 * opens the thread "conv_" plus the id. Requesting an agreement opens the agreements screen with
 * the new agreement on top. Brokerage is half the price with whole-number division, and the audit
 * type follows the listing type. detailTestListing builds the fixed listing the repository tests
 * use.
 */
package com.example

import androidx.compose.ui.test.onNodeWithText
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.TempleDistances
import com.example.data.repository.BrajvaasRepository
import com.example.ui.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A listing opened from Home is recorded, shortlisted, chatted about and put to agreement. */
class PropertyDetailTest : AppTest() {
    @Test
    fun detailFromHomeShortlistsChatsAndRequestsAgreement() {
        // An odd price shows that the halving truncates: 16501 / 2 = 8250.
        val listing = seedListing("Krishna Kunj Flat", price = 16501L)
        scrollTo("Krishna Kunj Flat")
        tapText("Krishna Kunj Flat")
        assertEquals(AppScreen.PROPERTY_DETAIL, viewModel.currentScreen.value)
        assertEquals(listing.id, viewModel.visitedProperties.value.first().propertyId)
        // The monthly price is shown with digit grouping.
        rule.onNodeWithText("₹16,501 / month").assertExists()

        // Leads are counted before the tap, so the check does not depend on how many exist
        // already.
        val leads = viewModel.userInterestLeads.value.size
        tapTag("detail_shortlist_btn")
        assertTrue(listing.id in viewModel.shortlistedPropertyIds.value)
        assertEquals(leads + 1, viewModel.userInterestLeads.value.size)
        assertEquals("PROPERTY_LIKED", viewModel.locationAuditLogs.value.first().actionType)
        rule.onNodeWithText("★ Shortlisted").assertExists()

        tapTag("detail_chat_btn")
        assertEquals(AppScreen.CHAT_DETAIL, viewModel.currentScreen.value)
        assertEquals("conv_${listing.id}", viewModel.activeConversationId.value)
        // Back from chat lands on the detail screen again, where the agreement button is tapped
        // next.
        tapTag("chat_back_btn")

        tapTag("detail_request_agreement_btn")
        assertEquals(AppScreen.MANAGED_AGREEMENTS, viewModel.currentScreen.value)
        // New agreements are prepended, so first() is the one just requested.
        val agreement = viewModel.agreements.value.first()
        assertEquals(listing.id, agreement.propertyId)
        assertEquals(8250L, agreement.brokerage15DaysFee)
    }

    @Test
    fun agreementBrokerageIsHalfRentAndAuditTypeFollowsListingType() {
        val repo = BrajvaasRepository()
        val rent = detailTestListing("r1", ListingType.RENT, 16501L)
        val sell = detailTestListing("s1", ListingType.SELL, 4800000L)
        repo.postProperty(rent)
        repo.postProperty(sell)

        repo.requestRentAgreementAndVerification(rent, "Ravi Kumar")
        assertEquals(8250L, repo.agreements.value.first().brokerage15DaysFee)
        assertEquals("RENT_INQUIRY", repo.locationAuditLogs.value.first().actionType)

        repo.requestRentAgreementAndVerification(sell, "Ravi Kumar")
        // The sale of 4800000 gets 2400000 under the same half-price rule, while the audit type
        // switches from RENT_INQUIRY to BUY_INQUIRY.
        assertEquals(2400000L, repo.agreements.value.first().brokerage15DaysFee)
        assertEquals("BUY_INQUIRY", repo.locationAuditLogs.value.first().actionType)
    }

    @Test
    fun shortlistLogsLeadAndAuditOnlyWhenAdding() {
        val repo = BrajvaasRepository()
        val rent = detailTestListing("r1", ListingType.RENT, 12000L)
        repo.postProperty(rent)
        val leads = repo.userInterestLeads.value.size
        val logs = repo.locationAuditLogs.value.size

        repo.toggleShortlist(rent.id)
        assertTrue(rent.id in repo.shortlistedPropertyIds.value)
        assertEquals(leads + 1, repo.userInterestLeads.value.size)
        assertEquals(logs + 1, repo.locationAuditLogs.value.size)
        assertEquals("PROPERTY_LIKED", repo.locationAuditLogs.value.first().actionType)

        // Toggling again removes the id but records nothing, because leads and audit entries are
        // added only when an id is added.
        repo.toggleShortlist(rent.id)
        assertFalse(rent.id in repo.shortlistedPropertyIds.value)
        assertEquals(leads + 1, repo.userInterestLeads.value.size)
        assertEquals(logs + 1, repo.locationAuditLogs.value.size)
    }
}

private fun detailTestListing(id: String, type: ListingType, price: Long) = PropertyListing(
    id = id, title = "Listing $id", listingType = type, propertyType = PropertyType.APARTMENT,
    locality = "Raman Reti", city = "Vrindavan", fullAddress = "Plot 1", landmark = "Near ISKCON",
    price = price, bhk = "2 BHK", builtUpAreaSqFt = 900, carpetAreaSqFt = 800,
    furnishing = FurnishingStatus.FURNISHED, amenities = emptyList(),
    templeDistances = TempleDistances(1.0, 2.0, 1.5, 10.0, 1.0)
)
