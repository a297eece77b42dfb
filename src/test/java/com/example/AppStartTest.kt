/*
 * Checks that the five bottom bar tabs are shown and that tapping them switches currentScreen,
 * using the search field as the mark of Home.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithTag
import com.example.ui.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun bottomBarMovesBetweenScreens() {
        for (tag in listOf("nav_explore", "nav_activity", "nav_post", "nav_agreements", "nav_messages")) {
            rule.onNodeWithTag(tag).assertIsDisplayed()
        }
        tapTag("nav_messages")
        assertEquals(AppScreen.MESSAGES, viewModel.currentScreen.value)
        // The search field belongs to Home, so its absence confirms that Messages replaced it.
        rule.onNodeWithTag("search_text_field").assertDoesNotExist()
        tapTag("nav_explore")
        assertEquals(AppScreen.HOME, viewModel.currentScreen.value)
        rule.onNodeWithTag("search_text_field").assertIsDisplayed()
    }
}
