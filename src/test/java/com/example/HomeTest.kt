/*
 * Drives the Home screen against listings seeded per test and reads visibleProperties, the
 * filtered list Home renders, through titlesShown. The first test shows that the listing-type
 * tabs, the search text and a locality chip narrow the list together, and that a chip survives a
 * tab change until Reset. The second shows that the filter sheet commits edits only on Apply. The
 * third covers the shortlist snackbar and badge, then the back stack: screens return to where they
 * were opened from, and back on Home finishes the activity.
 */
package com.example

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.data.model.ListingType
import com.example.ui.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {
    private fun titlesShown() = viewModel.visibleProperties.value.map { it.title }

    @Test
    fun tabsSearchAndLocalityChipsNarrowTheList() {
        // Four listings, one per case: two rentals in different localities, a sale in Mathura and
        // a short stay. This way each tab and chip leaves a known set.
        seedListing("Raman Reti Flat", locality = "Raman Reti")
        seedListing("Chhatikara Studio", locality = "Chhatikara Road", bhk = "1 RK")
        seedListing("Mathura Villa", ListingType.SELL, 9_000_000L, locality = "Krishna Nagar", city = "Mathura")
        seedListing("Ghat Stay", ListingType.SHORT_STAY, 1400L, locality = "Bankey Bihari Zone")

        // On the default tab only the two rentals count, and the header states that number.
        scrollTo("2 Verified Properties Available").assertIsDisplayed()
        scrollTo("Chhatikara Studio").assertIsDisplayed()

        // The lower-case "studio" matches "Chhatikara Studio", so matching ignores case.
        // waitForIdle lets the filtered list settle before it is read.
        rule.onNodeWithTag("search_text_field").performTextInput("studio")
        rule.waitForIdle()
        assertEquals(listOf("Chhatikara Studio"), titlesShown())
        scrollTo("1 Verified Properties Available").assertIsDisplayed()
        rule.onNodeWithTag("search_text_field").performTextClearance()

        // The chip leaves only the listing whose locality is Raman Reti.
        tapText("Raman Reti")
        assertEquals(listOf("Raman Reti Flat"), titlesShown())

        // Buy/Sell keeps the Raman Reti chip: nothing matches, and Reset brings the list back.
        tapTag("buy_tab_btn")
        scrollTo("No approved properties found").assertIsDisplayed()
        tapText("Reset All Filters")
        scrollTo("Mathura Villa").assertIsDisplayed()
        assertEquals(listOf("Mathura Villa"), titlesShown())

        tapTag("short_stays_tab_btn")
        scrollTo("Ghat Stay").assertIsDisplayed()
        assertEquals(listOf("Ghat Stay"), titlesShown())
    }

    @Test
    fun filterSheetAppliesOrDropsEdits() {
        seedListing("Verified Flat", verified = true)
        seedListing("Plain Flat", verified = false)
        assertEquals(2, titlesShown().size)

        tapTag("filter_icon_btn")
        rule.onNodeWithTag("filter_bottom_sheet").assertIsDisplayed()
        // Flipping the switch changes only the sheet. The list changes on Apply, which also closes
        // the sheet.
        tapTag("verified_only_switch")
        tapTag("apply_filter_btn")
        rule.onNodeWithTag("filter_bottom_sheet").assertDoesNotExist()
        assertEquals(listOf("Verified Flat"), titlesShown())

        // Close drops the edit: the verified-only filter stays.
        tapTag("filter_icon_btn")
        tapTag("verified_only_switch")
        // The close icon is found by its content description and scrolled into view, so the click
        // lands on a displayed node.
        rule.onNodeWithContentDescription("Close Sheet").performScrollTo().performClick()
        rule.waitForIdle()
        assertFalse(viewModel.showFilterSheet.value)
        assertTrue(viewModel.filter.value.onlyVerified)
        assertEquals(listOf("Verified Flat"), titlesShown())
    }

    @Test
    fun shortlistBadgeSnackbarAndBack() {
        val flat = seedListing("Badge Flat")
        scrollTo("Badge Flat")
        // With the clock paused, the snackbar stays up for the assertion. Advancing 500 ms lets it
        // appear first.
        rule.mainClock.autoAdvance = false
        tapTag("shortlist_btn_${flat.id}")
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Shortlisted! Admin notified for your assisted darshan visit.").assertIsDisplayed()
        rule.mainClock.autoAdvance = true
        // The bar's Saved badge is drawn without semantics; Home's Saved shortcut shows the same count.
        rule.onNodeWithTag("user_activity_top_btn").assert(hasText("1"))

        tapTag("nav_messages")
        tapTag("nav_agreements")
        // Agreements was opened from Messages, so back returns there and then to Home.
        pressBack()
        assertEquals(AppScreen.MESSAGES, viewModel.currentScreen.value)
        pressBack()
        assertEquals(AppScreen.HOME, viewModel.currentScreen.value)

        // Screens without a BackHandler of their own walk the stack back; Home's back leaves the app.
        tapTag("nav_activity")
        scrollToAndTap("hub_rent_pay")
        pressBack()
        assertEquals(AppScreen.USER_ACTIVITY, viewModel.currentScreen.value)
        pressBack()
        assertEquals(AppScreen.HOME, viewModel.currentScreen.value)
        assertFalse(rule.activity.isFinishing)
        pressBack()
        assertTrue(rule.activity.isFinishing)
    }

    /**
     * Back is sent through the activity's dispatcher, the path a system back press takes, after
     * the clock is moved on by SNACKBAR_GONE_MS. waitForIdle lets the resulting screen change
     * settle before the caller reads currentScreen.
     */
    private fun pressBack() {
        rule.mainClock.advanceTimeBy(SNACKBAR_GONE_MS)
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
    }
}
