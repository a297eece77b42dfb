/*
 * Tracks one rental deal's agreement and police verification progress as an immutable value,
 * referencing the property by propertyId alongside its title and locality.
 */
package com.example.data.model

/**
 * The brokerage flags default to the tenant paying and the landlord not; they are independent
 * Booleans, so nothing here stops both or neither being true.
 */
data class RentalAgreementTracker(
    val id: String,
    val propertyId: String,
    val propertyTitle: String,
    val locality: String,
    val monthlyRent: Long,
    val brokerage15DaysFee: Long,
    val tenantName: String,
    val landlordName: String,
    val agreementStatus: AgreementStepStatus,
    val policeVerificationStatus: PoliceVerificationStatus,
    val agreementNumber: String,
    val policeAckNumber: String,
    val initiatedDate: String,
    val targetPossessionDate: String,
    val isBrokeragePaidByTenant: Boolean = true,
    val isBrokeragePaidByLandlord: Boolean = false
)
