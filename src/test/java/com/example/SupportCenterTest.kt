/*
 * Tests the support center screen and the Mitra assistant. The first test goes through the UI: it
 * opens Support from the Saved tab hub and checks that a ticket needs a subject. It then checks
 * how a raised ticket shows and that typed questions get keyword replies in the list. The second
 * test calls the view model directly and reads the last chat message as the reply. Both tests
 * compare against the exact reply strings kept as constants at the top.
 */
package com.example

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyDescendant
import com.example.ui.AppScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The reply texts must match the view model's text character for character, because tests compare
 * them with assertEquals and exact hasText.
 */
private const val BROKERAGE_REPLY =
    "For long-term rentals, we charge 15 days rent as brokerage. We draft the 11-month e-stamped agreement and complete Mathura police verification directly."
private const val DEFAULT_REPLY =
    "Radhe Radhe! Brajvaas Mitra is at your service for Vrindavan properties, holy short stays, and rental agreements."

/** The support center from MainActivity, and the assistant's keyword replies. */
class SupportCenterTest : AppTest() {
    /**
     * Support content sits in one scrollable list, so a node must be scrolled into view before it
     * can be typed into or asserted on.
     */
    private fun scrollTo(tag: String) {
        rule.onNodeWithTag("support_list").performScrollToNode(hasTestTag(tag))
    }

    private fun askMitra(text: String) {
        scrollTo("mitra_input")
        typeInto("mitra_input", text)
        tapTag("mitra_send_btn")
    }

    @Test
    fun raiseTicketAndAskMitra() {
        tapTag("nav_activity")
        scrollToAndTap("hub_support")
        val before = viewModel.supportTickets.value.size

        // A blank subject raises nothing.
        typeInto("support_description_input", "No subject here")
        // With no subject, the ticket count must stay as it was and a notification must name the
        // missing subject.
        tapTag("support_submit_btn")
        assertEquals(before, viewModel.supportTickets.value.size)
        assertEquals("Please enter a subject for your ticket.", viewModel.notification.value?.message)

        typeInto("support_subject_input", "Key not handed over")
        tapTag("support_submit_btn")
        // The ticket shows a date in this English day-month-year format, matched as a substring
        // because more text surrounds it.
        val today = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date())
        scrollTo("support_ticket_0")
        rule.onNodeWithTag("support_ticket_0", useUnmergedTree = true)
            .assert(hasAnyDescendant(hasText("Key not handed over")))
            .assert(hasAnyDescendant(hasText("In Review")))
            .assert(hasAnyDescendant(hasText(today, substring = true)))
        // The description typed before the rejected submit stays in its field and goes into the
        // new ticket. The first ticket in the list is the newest, as support_ticket_0 shows.
        assertEquals("No subject here", viewModel.supportTickets.value.first().description)

        askMitra("What is the brokerage?")
        // Replies are added to the same list, so the test scrolls to the reply text itself before
        // checking that it is displayed.
        rule.onNodeWithTag("support_list").performScrollToNode(hasText(BROKERAGE_REPLY))
        rule.onNodeWithText(BROKERAGE_REPLY).assertIsDisplayed()
        askMitra("Hello")
        rule.onNodeWithTag("support_list").performScrollToNode(hasText(DEFAULT_REPLY))
        rule.onNodeWithText(DEFAULT_REPLY).assertIsDisplayed()
    }

    @Test
    fun mitraRepliesByFirstMatchingKeyword() {
        fun reply(text: String): String {
            // runOnIdle sends straight to the view model on the UI thread, bypassing the input
            // field. The reply is then the last message.
            rule.runOnIdle { viewModel.sendMitraMessage(text) }
            return viewModel.mitraChatMessages.value.last().messageText
        }
        // Each question gets exactly one reply, chosen by the first keyword that matches. "Hello"
        // matches none and falls back to the default greeting.
        assertTrue(reply("Short stay charges?").startsWith("Brajvaas offers Vrindavan Short Stays"))
        assertEquals(BROKERAGE_REPLY, reply("Any brokerage for this address?"))
        assertTrue(reply("Exact location please").startsWith("Every property is GPS audited"))
        assertEquals(DEFAULT_REPLY, reply("Hello"))
    }
}
