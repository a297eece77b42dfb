/*
 * Drives the rent and agreement cards in the running app. Paying the seeded due rent marks it paid
 * and opens a receipt dialog. Downloading the receipt shows a snackbar, closes the dialog and
 * leaves the no-dues card. The agreement test creates an agreement for a seeded listing and
 * advances its step and police status once each through the card buttons. It then checks that the
 * completed, cleared AGR-1025 does not move, and opens the new agreement's document.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.example.data.model.AgreementStepStatus
import com.example.data.model.PaymentStatus
import com.example.data.model.PoliceVerificationStatus
import org.junit.Assert.assertEquals
import org.junit.Test

class RentAndAgreementsTest : AppTest() {
    @Test
    fun payRentShowsReceiptAndDownloadCloses() {
        tapTag("nav_activity")
        tapTag("hub_rent_pay")
        tapTag("pay_rent_now_btn")
        // The payment is looked up by id rather than by position.
        val paid = viewModel.rentPayments.value.first { it.id == "rent_oct_2026" }
        assertEquals(PaymentStatus.PAID, paid.status)
        rule.onNodeWithTag("rent_receipt_dialog").assertIsDisplayed()
        rule.onNodeWithText("Transaction ID: ${paid.transactionId}").assertIsDisplayed()

        // Pausing the clock keeps the snackbar on screen for the check. Advancing 500 ms lets it
        // appear.
        rule.mainClock.autoAdvance = false
        tapTag("download_receipt_btn")
        rule.mainClock.advanceTimeBy(500)
        rule.onNodeWithText("Receipt BV-REC-2026-1089 saved & ready to share!").assertIsDisplayed()
        rule.mainClock.autoAdvance = true
        // Once the clock runs again, the dialog is gone and the card shows no rent due.
        rule.onNodeWithTag("rent_receipt_dialog").assertDoesNotExist()
        rule.onNodeWithTag("no_due_card").assertIsDisplayed()

        tapTag("view_receipt_rent_sep_2026")
        rule.onNodeWithText("Rent Receipt BV-REC-2026-0942").assertIsDisplayed()
        tapTag("close_receipt_btn")
        rule.onNodeWithTag("rent_receipt_dialog").assertDoesNotExist()
    }

    @Test
    fun agreementCardAdvancesAndShowsDocument() {
        val flat = seedListing("Agreement Flat", price = 16000L)
        // Created through the view model, as the detail screen's button would do. The new
        // agreement is first in the list.
        rule.runOnIdle { viewModel.requestRentAgreementAndVerification(flat) }
        rule.waitForIdle()
        val id = viewModel.agreements.value.first().id

        // Card buttons are tagged with the agreement id, so these taps act only on the new
        // agreement.
        tapTag("advance_step_$id")
        tapTag("advance_police_$id")
        val advanced = viewModel.agreements.value.first { it.id == id }
        assertEquals(AgreementStepStatus.E_STAMPED, advanced.agreementStatus)
        assertEquals(PoliceVerificationStatus.BRAJVAAS_INSPECTION, advanced.policeVerificationStatus)

        // The seeded AGR-1025 is complete and cleared: advancing changes nothing.
        scrollToAndTap("advance_step_AGR-1025")
        tapTag("advance_police_AGR-1025")
        val done = viewModel.agreements.value.first { it.id == "AGR-1025" }
        assertEquals(AgreementStepStatus.COMPLETED, done.agreementStatus)
        assertEquals(PoliceVerificationStatus.VERIFIED_CLEARED, done.policeVerificationStatus)

        tapTag("view_document_$id")
        rule.onNodeWithText("Agreement ID: ${advanced.agreementNumber}").assertIsDisplayed()
    }
}
