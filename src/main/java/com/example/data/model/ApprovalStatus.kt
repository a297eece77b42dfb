/*
 * Lists listing approval states, each paired with a human-readable display name.
 */
package com.example.data.model

enum class ApprovalStatus(val displayName: String) {
    PENDING_APPROVAL("Pending Admin Approval"),
    APPROVED("Approved & Live"),
    REJECTED("Rejected")
}
