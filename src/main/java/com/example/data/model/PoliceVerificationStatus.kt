/*
 * Verification stages with display labels; ordinal and compareTo follow the sequence declared
 * below.
 */
package com.example.data.model

enum class PoliceVerificationStatus(val label: String) {
    DOCUMENTS_COLLECTED("Aadhaar & Photo Submitted"),
    BRAJVAAS_INSPECTION("Homevale Physical KYC Done"),
    UPCOP_POLICE_SUBMITTED("Submitted to Mathura Police"),
    VERIFIED_CLEARED("Police Verification Cleared ✓")
}
