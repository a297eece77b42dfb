/*
 * Enumerates agreement progress stages, each carrying a display label; ordinal values follow
 * declaration order.
 */
package com.example.data.model

enum class AgreementStepStatus(val label: String) {
    DRAFTING("Drafting by Homevale Legal"),
    E_STAMPED("E-Stamped (₹100 Stamp)"),
    SIGNED_BY_BOTH("Signed by Tenant & Owner"),
    COMPLETED("Active & Notarized")
}
