/*
 * Tests the repository's admin rules directly and the admin HTTP server's query decoding, without
 * any UI. httpGet and adminToken are top-level so that the app tests use them too. adminToken
 * pulls the token out of the dashboard HTML, and every state-changing call appends it as a query
 * parameter. Each test builds its own BrajvaasRepository, so no state carries between tests.
 */
package com.example

import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.TempleDistances
import com.example.data.repository.BrajvaasRepository
import com.example.data.server.AdminWebServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.junit.runner.RunWith

/** GET on the admin server at 127.0.0.1:[port], with short timeouts. */
fun httpGet(port: Int, path: String): String {
    // Only a successful body is returned: for an error status, getInputStream throws IOException,
    // and the portal test relies on that for the refused call.
    val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
    c.connectTimeout = 3000
    c.readTimeout = 3000
    // finally disconnects whether the read succeeded or threw.
    return try { c.inputStream.bufferedReader().readText() } finally { c.disconnect() }
}

/** The token that the /admin dashboard sends with its state-changing calls, read off the page. */
fun adminToken(port: Int): String = Regex("ADMIN_TOKEN = '([^']+)'").find(httpGet(port, "/admin"))!!.groupValues[1]

/** The admin rules of BrajvaasRepository and the query handling of AdminWebServer (plain JUnit). */
@RunWith(RobolectricTestRunner::class)
class AdminWebServerTest {
    /**
     * A complete listing with fixed values; only the id and the title derived from it differ
     * between calls.
     */
    private fun listing(id: String) = PropertyListing(
        id = id, title = "Flat $id", listingType = ListingType.RENT, propertyType = PropertyType.APARTMENT,
        locality = "Raman Reti", city = "Vrindavan", fullAddress = "Plot 1", landmark = "ISKCON", price = 12000L,
        bhk = "2 BHK", builtUpAreaSqFt = 900, carpetAreaSqFt = 800, furnishing = FurnishingStatus.FURNISHED,
        amenities = emptyList(), templeDistances = TempleDistances(1.0, 2.0, 1.5, 10.0, 1.0)
    )

    /**
     * Looks up the current copy by id; first throws if the id is absent.
     */
    private fun BrajvaasRepository.get(id: String) = properties.value.first { it.id == id }

    @Test
    fun adminApproveRejectAndAvailabilityRules() {
        val repo = BrajvaasRepository()
        listOf("a", "b", "c").forEach { repo.postProperty(listing(it)) }
        // Approve without the badge keeps isVerified as it was (true for a, false for b); with it, sets it.
        repo.adminToggleVerification("a")
        repo.adminApprove("a", false)
        repo.adminApprove("b", false)
        repo.adminApprove("c", true)
        assertEquals(ApprovalStatus.APPROVED, repo.get("b").approvalStatus)
        assertTrue(repo.get("a").isVerified)
        assertFalse(repo.get("b").isVerified)
        assertTrue(repo.get("c").isVerified)
        // Reject stores the reason as the poster's feedback.
        repo.adminReject("b", "Blurry ownership papers")
        assertEquals(ApprovalStatus.REJECTED, repo.get("b").approvalStatus)
        assertEquals("Blurry ownership papers", repo.get("b").adminFeedback)
        // A closed status stamps closedAtTimestamp; AVAILABLE clears it.
        repo.updatePropertyAvailability("a", AvailabilityStatus.SOLD)
        assertNotNull(repo.get("a").closedAtTimestamp)
        repo.updatePropertyAvailability("a", AvailabilityStatus.AVAILABLE)
        assertNull(repo.get("a").closedAtTimestamp)
    }

    @Test
    fun serverDecodesQueriesAndFallsBackToAvailable() {
        val repo = BrajvaasRepository()
        repo.postProperty(listing("p1"))
        val server = AdminWebServer(repo)
        // start is handed a port and returns the one the test then uses for every request.
        val port = server.start(18080)
        try {
            assertTrue(port > 0)
            val token = adminToken(port)
            // Mixes %20, + and %2C, and all of them decode, + as a space, to give Need sale deed,
            // MVDA.
            httpGet(port, "/api/reject?id=p1&reason=Need%20sale+deed%2C+MVDA&token=$token")
            assertEquals("Need sale deed, MVDA", repo.get("p1").adminFeedback)
            httpGet(port, "/api/mark-availability?id=p1&status=RENTED_OUT&token=$token")
            assertEquals(AvailabilityStatus.RENTED_OUT, repo.get("p1").availabilityStatus)
            // A display name such as Rented Out is not an enum name, so the server falls back to
            // AVAILABLE, which also clears closedAtTimestamp.
            val res = httpGet(port, "/api/mark-availability?id=p1&status=Rented%20Out&token=$token")
            assertTrue(res.contains("\"status\":\"AVAILABLE\""))
            assertEquals(AvailabilityStatus.AVAILABLE, repo.get("p1").availabilityStatus)
            assertNull(repo.get("p1").closedAtTimestamp)
        } finally {
            // stop runs in finally so that a failed assertion does not leave the server listening
            // for later tests.
            server.stop()
        }
    }
}
