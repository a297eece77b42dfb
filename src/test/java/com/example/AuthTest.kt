/*
 * Exercises sign-in at two levels: AuthTest drives the account screen from the activity hub inside
 * the running app, and AuthRulesTest calls the repository directly on a fresh instance per test.
 * The UI test depends on step order. The app starts signed in, so it must log out before the
 * blank-login check, and each later step relies on the session the previous one left. Both classes
 * read results from the newest-first users list, where login and sign-up place a new account at
 * index 0.
 */
package com.example

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import com.example.data.model.UserRole
import com.example.data.repository.BrajvaasRepository
import com.example.ui.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.junit.runner.RunWith

/** Sign out, refuse a blank login, sign up, sign out and log in again, from the account hub. */
class AuthTest : AppTest() {
    /**
     * Opens the account screen the way a user does: the activity tab first, then its hub_auth
     * entry.
     */
    private fun openAuth() {
        tapTag("nav_activity")
        tapTag("hub_auth")
    }

    @Test
    fun signUpLogoutAndLoginFromTheHub() {
        // The app starts signed in as Ravi Kumar: log out first
        openAuth()
        tapTag("auth_logout_btn")
        tapTag("nav_activity")
        // Back on the hub, the signed-out state appears as text containing "not signed in".
        // Substring matching lets the surrounding wording vary.
        rule.onNodeWithText("not signed in", substring = true).assertIsDisplayed()

        // A blank login is refused with a message and nothing else
        tapTag("hub_auth")
        tapTag("login_btn")
        // A blank login must leave the screen on AUTH with the session still closed. The message
        // checked below is its only visible effect.
        assertEquals(AppScreen.AUTH, viewModel.currentScreen.value)
        assertFalse(viewModel.isLoggedIn.value)
        rule.onNodeWithText("Enter your phone number or email to log in.").assertExists()

        // Sign up Asha Devi: she is in the users list and in the hub
        typeInto("signup_name_input", "Asha Devi")
        typeInto("signup_phone_input", "+91 98765 43210")
        typeInto("signup_email_input", "asha@mail.example")
        typeInto("signup_city_input", "Mathura")
        tapTag("signup_role_LANDLORD")
        tapTag("signup_btn")
        // first() is the newest user, because sign-up prepends. This is the account just created,
        // not a seeded one.
        viewModel.usersList.value.first().run {
            assertEquals("Asha Devi", fullName)
            assertEquals(UserRole.LANDLORD, role)
            assertEquals("Mathura", city)
        }
        tapTag("nav_activity")
        rule.onNodeWithText("Asha Devi").assertIsDisplayed()

        // Log out from her account page, then log in by email: greeted as Meera
        tapTag("hub_auth")
        tapTag("auth_logout_btn")
        openAuth()
        // An email login derives the display name from the part before "@" with its first letter
        // upper-cased, so this address is greeted by that name. AuthRulesTest pins the same rule.
        typeInto("login_input", "meera@mail.example")
        tapTag("login_btn")
        rule.onNodeWithText("Welcome back to Brajvaas, Meera!").assertExists()
        assertEquals("meera@mail.example", viewModel.usersList.value.first().email)
        tapTag("nav_activity")
        rule.onNodeWithText("Meera").assertIsDisplayed()
    }
}

/** The repository's login / signUp / logout rules. */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    @Test
    fun loginDerivesNameAndFallbacksAndAddsNoDuplicate() {
        // A new repository per test makes the seeded users list the baseline, so sizes are
        // compared with start rather than a fixed number.
        val repo = BrajvaasRepository()
        val start = repo.usersList.value.size

        // Email: name from the part before "@", fixed phone (Ravi's); a new email is prepended once only
        repo.login("meera.s@mail.example", UserRole.LANDLORD)
        repo.currentUser.value!!.run {
            // "meera.s" keeps its dot: only the first letter changes case, giving "Meera.s".
            assertEquals("Meera.s", fullName)
            assertEquals("+91 90000 00001", phone)
            assertEquals("meera.s@mail.example", email)
            assertEquals(UserRole.LANDLORD, role)
        }
        assertEquals(start + 1, repo.usersList.value.size)
        // Logging in again with the same email must find the existing user instead of prepending
        // another, so the size stays at start + 1.
        repo.login("meera.s@mail.example")
        assertEquals(start + 1, repo.usersList.value.size)

        // Phone: generic name and an email built from it; a new phone is prepended once only
        repo.login("+91 95555 00000")
        repo.currentUser.value!!.run {
            assertEquals("Devotee User", fullName)
            assertEquals("+91 95555 00000", phone)
            // With no email given, one is built by appending the mail domain to the raw phone
            // text, spaces included.
            assertEquals("+91 95555 00000@mail.example", email)
        }
        assertEquals(start + 2, repo.usersList.value.size)
        assertEquals("+91 95555 00000", repo.usersList.value.first().phone)
        repo.login("+91 95555 00000")
        assertEquals(start + 2, repo.usersList.value.size)
    }

    @Test
    fun signUpAlwaysPrependsAndLogoutClearsTheSession() {
        val repo = BrajvaasRepository()
        val start = repo.usersList.value.size
        // Unlike login, sign-up never looks for an existing account. The same details twice give
        // two entries, even though this phone and email equal those used by the email login above.
        repeat(2) { repo.signUp("Asha Devi", "+91 90000 00001", "ravi.kumar@mail.example", UserRole.SEEKER, "Mathura") }
        assertEquals(start + 2, repo.usersList.value.size)
        assertEquals(listOf("Asha Devi", "Asha Devi"), repo.usersList.value.take(2).map { it.fullName })
        assertEquals("Mathura", repo.currentUser.value!!.city)
        assertTrue(repo.isLoggedIn.value)

        // logout clears both the current user and the logged-in flag. The users list is left
        // unasserted.
        repo.logout()
        assertNull(repo.currentUser.value)
        assertFalse(repo.isLoggedIn.value)
    }
}
