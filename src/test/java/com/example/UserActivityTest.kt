/*
 * Drives the Saved tab's account hub end to end on a single view model, so later steps depend on
 * earlier taps. Listings are seeded first, one is shortlisted and another recorded as visited. The
 * test then checks that the hub entries and both listing cards open the right screens. It marks
 * the signed-in user's own listing rented out and edits its title and price, turns on admin mode
 * to reach the portal, and finally expects Explore to drop the rented-out listing.
 */
package com.example

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.example.data.model.AvailabilityStatus
import com.example.ui.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Saved tab's account hub, saved and viewed listings, and the user's own listing. */
class UserActivityTest : AppTest() {
    @Test
    fun hubEntriesListingsAndOwnListing() {
        // seedListing returns the stored listing, and its id builds the per-listing test tags used
        // below.
        val saved = seedListing("Kunj Gali Saved Flat")
        val seen = seedListing("Yamuna View Villa")
        val mine = seedListing("Ravi Own Flat", ownerName = "Ravi Kumar", ownerPhone = "+91 90000 00001")
        // Another owner of the same name is not the signed-in Ravi Kumar
        seedListing("Other Ravi Flat", ownerName = "ravi kumar", ownerPhone = "+91 90000 00008")
        // The shortlist and the visit are recorded on the UI thread before the tab opens, so the
        // hub shows both cards.
        rule.runOnIdle {
            viewModel.toggleShortlist(saved.id)
            viewModel.recordPropertyVisit(seen.id)
        }
        tapTag("nav_activity")

        // Entries open their screens
        for ((tag, screen) in listOf(
            "hub_rent_pay" to AppScreen.RENT_PAY,
            "hub_support" to AppScreen.SUPPORT,
            "hub_agreements" to AppScreen.MANAGED_AGREEMENTS
        )) {
            scrollToAndTap(tag)
            assertEquals(screen, viewModel.currentScreen.value)
            // Returning to the Saved tab after each entry puts the next entry's tag back on
            // screen.
            tapTag("nav_activity")
        }

        // The shortlisted and the viewed listing each open their detail
        for ((tag, id) in listOf("shortlisted_${saved.id}" to saved.id, "visited_${seen.id}" to seen.id)) {
            scrollToAndTap(tag)
            assertEquals(AppScreen.PROPERTY_DETAIL, viewModel.currentScreen.value)
            assertEquals(id, viewModel.selectedPropertyId.value)
            tapTag("property_detail_back_btn")
        }

        // Own listing: mark Rented Out, then edit its title and price
        scrollTo("My listings (1)").assertExists()
        // Status tags join the AvailabilityStatus name with the listing id, here RENTED_OUT.
        scrollToAndTap("mark_RENTED_OUT_${mine.id}")
        scrollToAndTap("edit_listing_${mine.id}")
        // performTextReplacement swaps the whole field content instead of appending, so the old
        // title and price are gone.
        rule.onNodeWithTag("edit_title_${mine.id}").performScrollTo().performTextReplacement("Ravi Edited Flat")
        rule.onNodeWithTag("edit_price_${mine.id}").performScrollTo().performTextReplacement("15000")
        scrollToAndTap("edit_save_${mine.id}")
        // The stored listing is checked rather than the screen: the typed "15000" must end up as
        // the Long 15000, and the earlier status change must survive the edit.
        viewModel.allProperties.value.first { it.id == mine.id }.run {
            assertEquals("Ravi Edited Flat", title)
            assertEquals(15000L, price)
            assertEquals(AvailabilityStatus.RENTED_OUT, availabilityStatus)
        }

        // Admin mode shows the Admin Portal entry
        scrollToAndTap("admin_mode_switch")
        scrollToAndTap("hub_admin_portal")
        assertEquals(AppScreen.ADMIN_PORTAL, viewModel.currentScreen.value)

        // Home no longer lists the rented-out listing, while the others stay
        tapTag("admin_back_btn")
        tapTag("nav_explore")
        // Visibility is read from the view model after the tab switch. The own listing is gone
        // because it is rented out, while the shortlisted one stays.
        val visibleIds = viewModel.visibleProperties.value.map { it.id }
        assertFalse(mine.id in visibleIds)
        assertTrue(saved.id in visibleIds)
    }
}
