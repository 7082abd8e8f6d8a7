/*
 * Checks the email-code step of sign-in. The "emailcode" account's password leads to
 * login_email_fragment, whose six digit fields are filled one character each. The right code
 * restarts the app and issues one new token for user 2. A wrong code shows the server's message as
 * a toast and issues none.
 */
package com.obbefen.app.auth

import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The server asks for a code sent by email (HTTP 423). */
@RunWith(RobolectricTestRunner::class)
class EmailCodeTest : SignInTestBase() {
    /**
     * These ids are the fields for code positions 1 to 6; enter() indexes this list by character
     * position, so a code longer than six characters throws.
     */
    private val digits = listOf(R.id.login_email_digit1, R.id.login_email_digit2, R.id.login_email_digit3,
        R.id.login_email_digit4, R.id.login_email_digit5, R.id.login_email_digit6)

    private fun openEmailStep() {
        logIn("emailcode", "email1234")
        waitFor("the email step") { nav.currentDestination?.id == R.id.login_email_fragment }
    }

    private fun enter(code: String) = code.forEachIndexed { i, c -> type(digits[i], c.toString()) }

    @Test
    fun signsInWithTheEmailedCode() {
        openEmailStep()
        enter("123456")
        press(R.id.login_email_button)
        waitForRestart()
        // Exactly one token beyond the seeded one must exist for user 2.
        assertEquals(1, issuedTokens(2))
    }

    @Test
    fun wrongCodeShowsTheError() {
        openEmailStep()
        enter("654321")
        press(R.id.login_email_button)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid verification code", ShadowToast.getTextOfLatestToast())
        // A refused code must not issue a token.
        assertEquals(0, issuedTokens(2))
    }
}
