/*
 * Calls the repository's rent and agreement methods on a fresh instance to pin their edge cases.
 * Paying an unknown rent id leaves the list unchanged. The agreement step and the police
 * verification status each move one value per call and then stay at their last value. The seeded
 * AGR-1024 is first in the list and starts two steps short of COMPLETED.
 */
package com.example

import com.example.data.model.AgreementStepStatus
import com.example.data.model.PoliceVerificationStatus
import com.example.data.repository.BrajvaasRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RentAndAgreementRulesTest {
    @Test
    fun payRentWithUnknownIdChangesNothing() {
        val repo = BrajvaasRepository()
        val before = repo.rentPayments.value
        repo.payRent("rent_none")
        // Comparing the whole list shows that no entry was changed or added.
        assertEquals(before, repo.rentPayments.value)
    }

    @Test
    fun agreementAndPoliceStepsAdvanceOneAtATimeAndStopAtTheLast() {
        val repo = BrajvaasRepository()
        // Four advances from the seeded state: two reach COMPLETED, and the remaining two must
        // leave it there.
        val steps = (1..4).map { repo.advanceAgreementStep("AGR-1024"); repo.agreements.value.first().agreementStatus }
        assertEquals(listOf(AgreementStepStatus.SIGNED_BY_BOTH, AgreementStepStatus.COMPLETED, AgreementStepStatus.COMPLETED, AgreementStepStatus.COMPLETED), steps)
        // Police verification is one step from cleared, so both calls end at VERIFIED_CLEARED.
        val police = (1..2).map { repo.advancePoliceVerification("AGR-1024"); repo.agreements.value.first().policeVerificationStatus }
        assertEquals(listOf(PoliceVerificationStatus.VERIFIED_CLEARED, PoliceVerificationStatus.VERIFIED_CLEARED), police)
        // The other agreement is untouched.
        assertEquals(AgreementStepStatus.COMPLETED, repo.agreements.value[1].agreementStatus)
    }
}
