/*
 * Base class for the app's UI tests: it launches MainActivity under Robolectric with a Compose
 * rule and wraps common steps in helpers. Each helper ends by waiting for idle so that the next
 * assertion sees settled state. seedListing posts through the same view model the screens use.
 */
package com.example

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.ui.BrajvaasViewModel
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app from MainActivity under Robolectric; the jobs' tests drive it by taps. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The activity's own view model, the one that BrajvaasApp shows. */
    val viewModel: BrajvaasViewModel
        get() = ViewModelProvider(rule.activity)[BrajvaasViewModel::class.java]

    // Each of these scrolls the node into view first when it sits in a scrolling container. A tap
    // waits, as a person would, until an earlier snackbar is gone: the test clock does not run
    // its timeout by itself, and a snackbar takes the taps on whatever lies under it.
    fun tapTag(tag: String) {
        rule.mainClock.advanceTimeBy(SNACKBAR_GONE_MS)
        // useUnmergedTree finds tags on children merged into a clickable parent; runCatching
        // ignores the scroll failure when the node is not inside a scroll container.
        rule.onNodeWithTag(tag, useUnmergedTree = true).also { runCatching { it.performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    fun tapText(text: String, substring: Boolean = false) {
        // Matches by visible text, so the text must be unique on screen or the lookup fails.
        rule.mainClock.advanceTimeBy(SNACKBAR_GONE_MS)
        rule.onNodeWithText(text, substring = substring).also { runCatching { it.performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    fun typeInto(tag: String, text: String) {
        // Text input does not tap first, so no snackbar wait is needed here.
        rule.onNodeWithTag(tag).also { runCatching { it.performScrollTo() } }.performTextInput(text)
        rule.waitForIdle()
    }

    /** Scrolls the screen's lazy list until the node with [text] is composed, and returns it. */
    fun scrollTo(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text, substring))
            .let { rule.onNodeWithText(text, substring) }

    /** Scrolls the screen's lazy list to the node tagged [tag] and taps it. */
    fun scrollToAndTap(tag: String) {
        // The first node with a scroll-to-index action is taken as the screen's lazy list, which
        // composes the tagged item before tapTag looks it up.
        rule.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasTestTag(tag))
        tapTag(tag)
    }

    /**
     * Posts a listing through the view model (as the post form does) and, unless [approve] is
     * false, approves it as the admin portal does. Listings start empty, so the jobs that browse
     * them need this first. Returns the stored listing.
     */
    fun seedListing(
        title: String,
        listingType: ListingType = ListingType.RENT,
        price: Long = 12000L,
        locality: String = "Raman Reti",
        city: String = "Vrindavan",
        bhk: String = "2 BHK",
        premMandirKm: Double = 1.0,
        approve: Boolean = true,
        verified: Boolean = true,
        ownerName: String = "Hari Prasad Mishra",
        ownerPhone: String = "+91 90000 00002"
    ): PropertyListing {
        // Listing ids come from the millisecond clock: keep two posts apart.
        Thread.sleep(3)
        // runOnIdle runs the post and the approval on the main thread once pending work is done,
        // so both happen in one step.
        rule.runOnIdle {
            viewModel.submitNewProperty(
                title, listingType, PropertyType.APARTMENT, locality, city, "Plot 1, $locality", "Near $locality",
                price, 0L, 0L, bhk, 900, 800, 1, 3, FurnishingStatus.FURNISHED, "East", "Families", true,
                listOf("Power Backup"), premMandirKm, 2.0, 1.5, 10.0, 1.0, "Freehold", ownerName, ownerPhone
            )
            // The id is read from the head of allProperties, where this helper expects the post it
            // just made.
            val id = viewModel.allProperties.value.first().id
            if (approve) viewModel.adminApproveProperty(id, verified)
        }
        rule.waitForIdle()
        // The listing is looked up by title after idle, so the returned copy includes the
        // approval; seeded titles must be unique.
        return viewModel.allProperties.value.first { it.title == title }
    }

    companion object {
        /**
         * Ten seconds of test clock, which each tap advances before acting so that an earlier
         * snackbar has timed out.
         */
        const val SNACKBAR_GONE_MS = 10_000L
    }
}
