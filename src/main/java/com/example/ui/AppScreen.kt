/*
 * Declares thirteen screen constants with no data; reordering them changes their ordinals.
 */
package com.example.ui

enum class AppScreen {
    HOME, PROPERTY_DETAIL, POST_PROPERTY, ADMIN_PORTAL,
    MESSAGES, CHAT_DETAIL, RENT_PAY, SUPPORT, AUTH, USER_ACTIVITY,
    MANAGED_AGREEMENTS, SHORT_STAYS, WEB_ADMIN_PANEL
}
