/*
 * Holds one month's rent charge for a property as an immutable value, with amounts in whole Long
 * units and dates kept as strings.
 */
package com.example.data.model

/**
 * totalAmount is stored as given and is not derived here from baseRent and maintenanceCharges;
 * paidDate and transactionId default to null.
 */
data class RentPaymentRecord(
    val id: String,
    val propertyTitle: String,
    val locality: String,
    val landlordName: String,
    val tenantName: String,
    val monthYear: String,
    val baseRent: Long,
    val maintenanceCharges: Long,
    val totalAmount: Long,
    val dueDate: String,
    val status: PaymentStatus,
    val paidDate: String? = null,
    val transactionId: String? = null,
    val paymentMode: String = "UPI / Demo Wallet",
    val receiptNumber: String
)
