/*
 * Books a short stay two ways: ShortStaysTest fills the booking form on a listing reached from
 * Home's short-stays card, and a repository test calls bookShortStay directly. The form refuses
 * blank guest details and non-numeric counts with a message before anything is stored. A valid
 * booking is stored, moves the app to the user activity screen and is listed there with its total.
 * In both cases checked, the total is the nightly rate times nights plus a further 200, and a
 * listing whose pricePerNight is 0 is charged 1400 a night.
 */
package com.example

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import com.example.data.model.FurnishingStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import com.example.data.model.PropertyType
import com.example.data.model.TempleDistances
import com.example.data.repository.BrajvaasRepository
import com.example.ui.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A short stay reached from the Home card is booked from its detail form. */
class ShortStaysTest : AppTest() {
    @Test
    fun shortStayFromHomeCardIsBooked() {
        val stay = seedListing("Radha Kunj Homestay", listingType = ListingType.SHORT_STAY, price = 1400L)
        tapTag("home_short_stays_card")
        tapText("Radha Kunj Homestay")
        // Opening the stay from the card makes it the selected property.
        assertEquals(stay.id, viewModel.selectedPropertyId.value)

        // Blank name and phone, then a non-numeric night count, are refused with a message
        tapTag("booking_submit_btn")
        rule.onNodeWithText("Please enter the guest name and phone.").assertExists()
        typeInto("booking_guest_name", "Meera Devi")
        typeInto("booking_guest_phone", "+91 90000 00009")
        typeInto("booking_check_in", "15 Nov 2026")
        typeInto("booking_check_out", "18 Nov 2026")
        typeInto("booking_guests", "2")
        typeInto("booking_nights", "three")
        tapTag("booking_submit_btn")
        rule.onNodeWithText("Guests and nights must be numbers.").assertExists()
        // Neither refusal stores a booking.
        assertTrue(viewModel.shortStayBookings.value.isEmpty())

        // The field still holds "three", so it is cleared before the valid count is typed.
        rule.onNodeWithTag("booking_nights").performTextClearance()
        typeInto("booking_nights", "3")
        tapTag("booking_submit_btn")
        val booking = viewModel.shortStayBookings.value.single()
        assertEquals("Meera Devi", booking.guestName)
        assertEquals(3, booking.numberOfNights)
        // 3 nights at 1400 is 4200, and 200 more gives 4400.
        assertEquals(4400L, booking.totalGuestPayable)
        assertEquals(AppScreen.USER_ACTIVITY, viewModel.currentScreen.value)
        scrollTo("Guest: Meera Devi • Total ₹4400").assertExists()
    }

    @Test
    fun bookShortStayTotalsNightsPlusGuestFeeAndFallsBackTo1400() {
        val repo = BrajvaasRepository()
        val stay = PropertyListing(
            id = "st1", title = "Stay", listingType = ListingType.SHORT_STAY, propertyType = PropertyType.APARTMENT,
            locality = "Raman Reti", city = "Vrindavan", fullAddress = "Plot 1", landmark = "Near ISKCON",
            price = 1800L, bhk = "1 BHK", builtUpAreaSqFt = 500, carpetAreaSqFt = 400,
            furnishing = FurnishingStatus.FURNISHED, amenities = emptyList(),
            templeDistances = TempleDistances(1.0, 2.0, 1.5, 10.0, 1.0)
        )
        repo.postProperty(stay)
        // 2 guests for 2 nights at the listing's 1800: subtotal 3600, total 3800.
        repo.bookShortStay(stay, "Guest", "+91 90000 00009", "1 Nov", "3 Nov", 2, 2)
        val priced = repo.shortStayBookings.value.first()
        assertEquals(1800L, priced.ratePerNight)
        assertEquals(3600L, priced.staySubtotal)
        assertEquals(3800L, priced.totalGuestPayable)

        // A pricePerNight of 0 falls back to 1400 a night: 3 nights give 4200, and the same extra
        // 200 gives 4400.
        repo.bookShortStay(stay.copy(pricePerNight = 0L), "Guest", "+91 90000 00009", "1 Nov", "4 Nov", 2, 3)
        val fallback = repo.shortStayBookings.value.first()
        assertEquals(1400L, fallback.ratePerNight)
        assertEquals(4200L, fallback.staySubtotal)
        assertEquals(4400L, fallback.totalGuestPayable)
    }
}
