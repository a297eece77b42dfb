/*
 * Payment states; PENDING displays as "Due Soon" rather than "Pending".
 */
package com.example.data.model

enum class PaymentStatus(val displayName: String) {
    PAID("Paid"),
    PENDING("Due Soon"),
    OVERDUE("Overdue")
}
