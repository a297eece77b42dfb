/*
 * Drives the admin portal end to end, through taps and over HTTP, and checks that each admin
 * action lands in the view model's flows. Each test seeds listings through AppTest, then reaches
 * the portal through the bottom bar, the admin switch and the hub entry. It then either taps
 * controls inside tagged cards or calls the local server with the token read from its dashboard.
 */
package com.example

import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.ui.AppScreen
import java.io.IOException
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Robolectric's default 411dp width makes a text field inside a dialog recompose forever
// (robolectric/robolectric#8460); 320dp does not.
@Config(qualifiers = "w320dp")
class AdminPortalTest : AppTest() {
    /**
     * Admin mode must be switched on first, because the portal entry exists in the hub only while
     * it is on; the assertion fails at once if navigation did not happen.
     */
    private fun openPortal() {
        tapTag("nav_activity")
        scrollToAndTap("admin_mode_switch")
        scrollToAndTap("hub_admin_portal")
        assertEquals(AppScreen.ADMIN_PORTAL, viewModel.currentScreen.value)
    }

    /** Taps the control showing [text] inside the admin list card tagged [card]. */
    private fun tapIn(card: String, text: String) {
        // Admin cards sit in the lazy list admin_list, which composes only rows near the viewport.
        // Scrolling to the card composes it first, and the text match is then limited to its
        // descendants, because every pending card shows the same Approve and Reject labels.
        rule.mainClock.advanceTimeBy(SNACKBAR_GONE_MS)
        rule.onNodeWithTag("admin_list").performScrollToNode(hasTestTag(card))
        rule.onNode(hasText(text) and hasAnyAncestor(hasTestTag(card))).performScrollTo().performClick()
        rule.waitForIdle()
    }

    /**
     * Reads the stored listing by id each time, so assertions see the state after an action; first
     * throws once the listing has been removed.
     */
    private fun prop(id: String) = viewModel.allProperties.value.first { it.id == id }

    @Test
    fun portalApprovesRejectsVerifiesKycUpdatesLeadsAndListsBookingsAndLogs() {
        // a, b and k are left pending and c is approved, which is why the portal reports 3 pending
        // approvals.
        val a = seedListing("Radha Kunj Flat", approve = false)
        val b = seedListing("Govind Dham Flat", approve = false)
        val c = seedListing("Yamuna View Flat")
        val k = seedListing("Keshi Ghat Villa", approve = false, ownerName = "Ravi Kumar", ownerPhone = "+91 90000 00001")
        // Shortlisting c gives the lead used on the leads tab and the log line checked on tab 4,
        // and the booking is what tab 3 lists.
        rule.runOnIdle {
            viewModel.toggleShortlist(c.id)
            viewModel.bookShortStay(c, "Meera Devi", "+91 90000 00009", "01 Nov", "03 Nov", 2, 2)
        }
        openPortal()
        rule.onNodeWithTag("admin_pending_count").assertTextEquals("Pending approvals: 3")

        tapIn("admin_property_${a.id}", "Approve")
        tapIn("admin_property_${b.id}", "Reject")
        typeInto("reject_reason_field", "Ownership papers unclear")
        tapTag("reject_confirm_btn")
        assertEquals(ApprovalStatus.REJECTED, prop(b.id).approvalStatus)
        assertEquals("Ownership papers unclear", prop(b.id).adminFeedback)
        // Request Changes keeps the listing pending, with the admin's note for its owner.
        tapIn("admin_property_${k.id}", "Request Changes")
        rule.onNodeWithText("Request changes").assertExists()
        typeInto("reject_reason_field", "Add the floor plan")
        tapTag("reject_confirm_btn")
        assertEquals(ApprovalStatus.PENDING_APPROVAL to "Add the floor plan", prop(k.id).let { it.approvalStatus to it.adminFeedback })

        // Tabs are addressed by index: this test uses 1 for users, 2 for leads, 3 for bookings and
        // 4 for the log.
        tapTag("admin_tab_1")
        // user_priya_04 is a user the view model holds from the start; no test step creates it.
        tapIn("admin_user_user_priya_04", "Verify KYC")
        assertTrue(viewModel.usersList.value.first { it.id == "user_priya_04" }.isKycVerified)

        tapTag("admin_tab_2")
        val lead = viewModel.userInterestLeads.value.first()
        tapTag("lead_visit_scheduled_${lead.id}")
        rule.onNodeWithTag("lead_status_${lead.id}").assertTextEquals("Status: Visit Scheduled")

        tapTag("admin_tab_3")
        rule.onNodeWithText("Guest: Meera Devi", substring = true).assertExists()
        tapTag("admin_tab_4")
        rule.onNodeWithText("User shortlisted Yamuna View Flat (2 BHK)").assertExists()

        // Home's list now holds the approved listing and not the rejected or the pending one; the
        // owner reads the note under My listings.
        tapTag("admin_back_btn")
        // visibleProperties is the list Home shows, so a is in it while the rejected b and the
        // still-pending k are not.
        val home = viewModel.visibleProperties.value.map { it.id }
        assertTrue(a.id in home && b.id !in home && k.id !in home)
        // Every seeded listing is posted as the app's own user, so k appears under My listings in
        // the hub with its note.
        scrollTo("Admin feedback: Add the floor plan").assertExists()

        // Back in the hub, admin mode is still on.
        scrollToAndTap("hub_admin_portal")
        // Clearing removes every posting, approved or not, which leaves allProperties empty.
        tapTag("clear_all_postings_btn")
        assertTrue(viewModel.allProperties.value.isEmpty())
    }

    @Test
    fun webPanelShowsServerUrlAndDashboard() {
        seedListing("Nidhivan Cottage", approve = false)
        openPortal()
        tapTag("open_web_admin_btn")
        // The URL line must match the flow value exactly, with no prefix or trimming.
        rule.onNodeWithTag("web_admin_url").assertTextEquals(viewModel.webServerUrl.value)
        // A depth-first search of the view tree for the first WebView, which AndroidView nests
        // inside Compose's own views.
        fun find(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the page HTML
        // and base URL can be checked without rendering.
        val page = shadowOf(find(rule.activity.window.decorView)!!).lastLoadDataWithBaseURL
        assertEquals(viewModel.webServerUrl.value, page.baseUrl)
        // One pending listing is seeded, so the dashboard reads 1 Require Action.
        assertTrue(page.data.contains("Nidhivan Cottage") && page.data.contains("1 Require Action"))
        // Its buttons send the token that the server takes.
        assertTrue(page.data.contains(adminToken(URL(viewModel.webServerUrl.value).port)))
        // The page's fetch('/api/...') goes to http://127.0.0.1, which a device allows only with cleartext on.
        assertTrue(rule.activity.applicationInfo.flags and ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC != 0)
    }

    @Test
    fun adminHttpServerActsOnTheAppRepository() {
        // Two pending listings and one approved give 2 Require Action on /admin; q's title holds
        // an ampersand and an apostrophe so that escaping can be checked.
        val p = seedListing("Kesi Ghat Flat", approve = false)
        val q = seedListing("Radha & Shyam's Kunj", approve = false)
        val r = seedListing("Banke Bihari Flat")
        rule.runOnIdle { viewModel.toggleShortlist(r.id) }
        // single() also checks that shortlisting r created exactly one lead.
        val lead = viewModel.userInterestLeads.value.single()
        // The port is read off webServerUrl rather than assumed.
        val port = URL(viewModel.webServerUrl.value).port

        assertEquals("OK", httpGet(port, "/health"))
        val admin = httpGet(port, "/admin")
        assertTrue(admin.contains("2 Require Action"))
        // The dashboard shows a title as text, and /api/data gives it as a plain JSON string
        assertTrue(admin.contains("Radha &amp; Shyam&#39;s Kunj") && !admin.contains(q.title))
        val data = httpGet(port, "/api/data")
        assertTrue(listOf(p.id, "\"title\":\"${q.title}\"", lead.id, "user_priya_04").all { data.contains(it) })

        // A state-changing call without the dashboard's token, as another site's page would send it, is refused
        assertThrows(IOException::class.java) { httpGet(port, "/api/clear-all") }
        // The refused call changed nothing: all three listings remain.
        assertEquals(3, viewModel.allProperties.value.size)
        val token = adminToken(port)
        httpGet(port, "/api/approve?id=${p.id}&token=$token")
        // Waits for the main thread to settle before reading visibleProperties.
        rule.waitForIdle()
        assertTrue(viewModel.visibleProperties.value.any { it.id == p.id })
        httpGet(port, "/api/reject?id=${q.id}&reason=Fake&token=$token")
        assertEquals("Fake", prop(q.id).adminFeedback)
        httpGet(port, "/api/lead?id=${lead.id}&status=Closed&token=$token")
        assertEquals("Closed", viewModel.userInterestLeads.value.single().status)
        httpGet(port, "/api/user/kyc?id=user_priya_04&token=$token")
        assertTrue(viewModel.usersList.value.first { it.id == "user_priya_04" }.isKycVerified)
        // status takes the enum name here; the server test shows that a display name falls back to
        // AVAILABLE instead.
        httpGet(port, "/api/mark-availability?id=${p.id}&status=SOLD&token=$token")
        assertEquals(AvailabilityStatus.SOLD, prop(p.id).availabilityStatus)
        // Query values are percent-decoded, so Bihari%20Villa is stored as Bihari Villa and 15000
        // as a Long.
        httpGet(port, "/api/edit-property?id=${r.id}&title=Bihari%20Villa&price=15000&token=$token")
        assertEquals("Bihari Villa" to 15000L, prop(r.id).let { it.title to it.price })
        httpGet(port, "/api/clear-all?token=$token")
        assertTrue(viewModel.allProperties.value.isEmpty())
    }
}
