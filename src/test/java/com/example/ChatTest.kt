/*
 * Checks chat at two levels: ChatTest drives the messages tab and a property chat in the running
 * app, and ChatRepositoryTest calls sendMessage and getOrCreateConversation on a repository. A
 * thread's id is "conv_" plus the listing id. Opening a listing's chat either creates that thread
 * with one greeting message or reuses it. Sending appends the user's text and an automatic reply
 * chosen by keyword, and the reply becomes the thread's lastMessage, which the list screen shows
 * as its preview. AVAILABLE_REPLY and GREETING hold the expected texts both classes share.
 */
package com.example

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.TempleDistances
import com.example.data.repository.BrajvaasRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.junit.runner.RunWith

private const val AVAILABLE_REPLY =
    "Radhe Radhe! Yes, the property is available for sacred Braj residency. When would you like to arrange a visit with Brajvaas executive?"
private const val GREETING = "You are directly connected with Brajvaas Admin"

/** Messages and chat from MainActivity. */
class ChatTest : AppTest() {
    @Test
    fun messagesListsSeededThreadsAndOpensOne() {
        tapTag("nav_messages")
        rule.onNodeWithText("Raman Reti Landlord (2 BHK)").assertIsDisplayed()
        rule.onNodeWithText("Prem Mandir Homestay Host").assertIsDisplayed()
        // A row's tag is "conversation_" plus the thread id, so this opens the seeded
        // conv_prop_short_1. Its last message and its listing's title must then be shown.
        tapTag("conversation_conv_prop_short_1")
        rule.onNodeWithText("Welcome to sacred Vrindavan! Room is ready with hot water and Prem Mandir view.").assertIsDisplayed()
        rule.onNodeWithText("Divine 1 BHK Ashram Homestay (Near Prem Mandir)").assertIsDisplayed()
    }

    @Test
    fun propertyThreadGreetsSendsAndIsReused() {
        val listing = seedListing("Kunj Flat")
        // runOnIdle makes the call on the UI thread once Compose is idle, as the detail screen's
        // chat button would.
        rule.runOnIdle { viewModel.openChatWithPropertyOwner(listing) }
        rule.onNodeWithText(GREETING, substring = true).assertIsDisplayed()
        typeInto("chat_input", "Is it available?")
        tapTag("chat_send_btn")
        rule.onNodeWithText(AVAILABLE_REPLY).assertIsDisplayed()
        // takeLast(2) gives the sent text followed by its automatic reply. isFromMe tells the two
        // sides apart.
        val sent = viewModel.currentChatMessages.value.takeLast(2)
        assertEquals(listOf("Is it available?", AVAILABLE_REPLY), sent.map { it.messageText })
        assertEquals(listOf(true, false), sent.map { it.isFromMe })

        // Back to Home, then the Chat tab: the new thread's preview is the reply.
        tapTag("chat_back_btn")
        tapTag("nav_messages")
        // The new thread's row previews its last message, which is now the reply rather than the
        // greeting.
        rule.onNodeWithTag("conversation_conv_${listing.id}").assert(hasText(AVAILABLE_REPLY))

        // Opening the same listing again reuses the thread: one greeting, three messages.
        rule.runOnIdle { viewModel.openChatWithPropertyOwner(listing) }
        rule.onAllNodesWithText(GREETING, substring = true).assertCountEquals(1)
        assertEquals(1, viewModel.conversations.value.count { it.id == "conv_${listing.id}" })
        // Three messages means one greeting plus the question and its reply. A second greeting
        // would make four.
        assertEquals(3, viewModel.currentChatMessages.value.size)
    }
}

/** Plain JUnit: the repository's chat rules. */
@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own repository
     * and state does not carry over.
     */
    private val repo = BrajvaasRepository()

    @Test
    fun sendMessageRepliesByFirstMatchingKeyword() {
        // Sends into the seeded conv_prop_1 thread and returns the newest message, after checking
        // it was also copied into that thread's lastMessage.
        fun reply(text: String): String {
            repo.sendMessage("conv_prop_1", "prop_1", text)
            val last = repo.messages.value.getValue("conv_prop_1").last()
            assertEquals(last.messageText, repo.conversations.value.first { it.id == "conv_prop_1" }.lastMessage)
            return last.messageText
        }
        // "Available for 3 nights?" also contains "nights", yet it gets the availability reply,
        // because keywords are tried in a fixed order and the first match wins. "Two nights
        // please" matches only the short-stay keyword. "Hello" matches none and gets the general
        // reply.
        assertEquals(AVAILABLE_REPLY, reply("Available for 3 nights?"))
        assertTrue(reply("Two nights please").startsWith("Hare Krishna! Short stay bookings"))
        assertTrue(reply("Hello").startsWith("Hare Krishna! Thank you for your inquiry"))
    }

    @Test
    fun getOrCreateConversationReusesThread() {
        val listing = PropertyListing(
            id = "prop_x", title = "Yamuna View Flat", listingType = ListingType.RENT,
            propertyType = PropertyType.APARTMENT, locality = "Raman Reti", city = "Vrindavan",
            fullAddress = "Plot 1", landmark = "Ghat", price = 9000L, bhk = "1 BHK", builtUpAreaSqFt = 500,
            carpetAreaSqFt = 400, furnishing = FurnishingStatus.FURNISHED, amenities = emptyList(),
            templeDistances = TempleDistances(1.0, 1.0, 1.0, 1.0, 1.0)
        )
        val first = repo.getOrCreateConversation(listing)
        // A second call returns the same id and adds neither a thread nor a second greeting.
        assertEquals(first, repo.getOrCreateConversation(listing))
        assertEquals(1, repo.conversations.value.count { it.id == first })
        val msgs = repo.messages.value.getValue(first)
        assertEquals(1, msgs.size)
        // The greeting names the listing by its title in single quotes.
        assertTrue(msgs.single().messageText.contains("'Yamuna View Flat'"))
    }
}
