/*
 * Covers posting a listing, once through the form in the running app and once by calling
 * postProperty on a fresh repository. The form turns typed text into a PropertyListing: numbers
 * are parsed, the amenities text is split on commas and the owner phone comes from the signed-in
 * user. The listing is then stored pending approval, added to the location audit trail and counted
 * in myProperties. The repository test pins the two rules postProperty applies to any listing it
 * gets: the approval status becomes pending, and blank logged coordinates and locality are filled
 * while given ones are kept.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.lifecycleScope
import com.example.data.model.ApprovalStatus
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.TempleDistances
import com.example.data.model.UserRole
import com.example.data.repository.BrajvaasRepository
import com.example.ui.AppScreen
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.junit.runner.RunWith

/** The post form, reached from the bottom bar, stores what was typed as a pending listing. */
class PostPropertyTest : AppTest() {
    @Test
    fun typedListingIsStoredPendingAndCountsAsMine() {
        // myProperties is shared only while collected, so keep one collector for the test.
        rule.activity.lifecycleScope.launch { viewModel.myProperties.collect {} }
        // The bottom bar is not scrollable, so it is tapped directly.
        rule.onNodeWithTag("nav_post").performClick()

        // A blank title is refused with a message, submits nothing and stays on the form.
        typeInto("post_price", "15000")
        // Only the price is filled in, so the missing title is what refuses this submit.
        tapTag("post_submit_btn")
        rule.onNodeWithText("Please enter a title", substring = true).assertIsDisplayed()
        assertTrue(viewModel.allProperties.value.isEmpty())
        assertEquals(AppScreen.POST_PROPERTY, viewModel.currentScreen.value)

        typeInto("post_title", "Kunj Villa")
        // Types are picked by a tag ending in the enum name in lower case.
        tapTag("post_type_independent_villa")
        typeInto("post_locality", "Raman Reti")
        typeInto("post_deposit", "30000")
        typeInto("post_bhk", "3 BHK")
        typeInto("post_amenities", "Power Backup, Parking")
        typeInto("post_prem_mandir_km", "1.5")
        tapTag("post_submit_btn")

        // single() also proves that the refused attempt stored nothing.
        val p = viewModel.allProperties.value.single()
        assertEquals(ApprovalStatus.PENDING_APPROVAL, p.approvalStatus)
        assertEquals(listOf("Kunj Villa", "Raman Reti", "3 BHK"), listOf(p.title, p.locality, p.bhk))
        assertEquals(PropertyType.INDEPENDENT_VILLA, p.propertyType)
        assertEquals(listOf(15000L, 30000L), listOf(p.price, p.deposit))
        // "Power Backup, Parking" is split on the comma and trimmed, giving two entries with no
        // leading space.
        assertEquals(listOf("Power Backup", "Parking"), p.amenities)
        assertEquals(1.5, p.templeDistances.premMandirKm, 0.0)
        // Owner prefilled from the signed-in user.
        assertEquals(viewModel.currentUser.value!!.phone, p.ownerPhone)
        // The audit list is newest first, so first() is the entry for this post.
        val log = viewModel.locationAuditLogs.value.first()
        assertEquals("POSTED_PROPERTY" to p.id, log.actionType to log.propertyId)
        // A successful submit returns to Home.
        assertEquals(AppScreen.HOME, viewModel.currentScreen.value)
        assertEquals(listOf(p.id), viewModel.myProperties.value.map { it.id })
    }
}

/** postProperty's rules in the repository: status forced to pending, blank location filled in. */
@RunWith(RobolectricTestRunner::class)
class PostPropertyRepositoryTest {
    /**
     * Builds an approved listing with the given id and logged location, so each call sets only the
     * fields postProperty may change.
     */
    private fun listing(id: String, coords: String, locality: String) = PropertyListing(
        id = id, title = "Listing $id", listingType = ListingType.RENT, propertyType = PropertyType.APARTMENT,
        locality = "Raman Reti", city = "Vrindavan", fullAddress = "Plot 1", landmark = "Temple", price = 9000L,
        bhk = "1 BHK", builtUpAreaSqFt = 500, carpetAreaSqFt = 400, furnishing = FurnishingStatus.UNFURNISHED,
        amenities = emptyList(), templeDistances = TempleDistances(1.0, 1.0, 1.0, 1.0, 1.0),
        approvalStatus = ApprovalStatus.APPROVED, loggedCoordinates = coords, loggedLocality = locality
    )

    @Test
    fun postPropertyForcesPendingAndFillsBlankLocation() {
        val repo = BrajvaasRepository()
        // Signing up gives the user coordinates other than the fixed default.
        repo.signUp("Gopal Das", "+91 90000 00009", "gopal@mail.example", UserRole.LANDLORD, "Mathura")

        // Blank coordinates and locality go in, and the APPROVED status set by listing() must come
        // back as pending.
        repo.postProperty(listing("p1", coords = "", locality = ""))
        val stored = repo.properties.value.single()
        assertEquals(ApprovalStatus.PENDING_APPROVAL, stored.approvalStatus)
        // The filled coordinates are not the ones sign-up gave the user, so the fill does not
        // follow the current user.
        assertEquals("27.5812° N, 77.6795° E", stored.loggedCoordinates)
        assertEquals("Raman Reti, Vrindavan", stored.loggedLocality)
        val log = repo.locationAuditLogs.value.first()
        // The audit entry carries the same filled-in coordinates and locality as the stored
        // listing.
        assertEquals(listOf("POSTED_PROPERTY", "27.5812° N, 77.6795° E", "Raman Reti, Vrindavan"),
            listOf(log.actionType, log.exactCoordinates, log.geoLocality))

        // Given values are kept as they are.
        repo.postProperty(listing("p2", coords = "27.6° N, 77.7° E", locality = "Govind Dev"))
        // Posts are prepended, so first() is p2.
        val second = repo.properties.value.first()
        assertEquals(listOf("27.6° N, 77.7° E", "Govind Dev"), listOf(second.loggedCoordinates, second.loggedLocality))
    }
}
