/*
 * Lists the user roles, each with a human-readable display label.
 */
package com.example.data.model

enum class UserRole(val label: String) {
    SEEKER("Devotee / Tenant"),
    LANDLORD("Property Owner / Landlord"),
    ADMIN("Brajvaas Admin")
}
