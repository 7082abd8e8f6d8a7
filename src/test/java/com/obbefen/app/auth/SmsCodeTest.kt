/*
 * Drives sign-in through the SMS step. It logs in with an account that gets a phone-code request,
 * waits for the phone screen, and types one digit into each of four fields. It then submits, waits
 * for the restart and expects exactly one token to have been issued.
 */
package com.obbefen.app.auth

import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server asks for a code sent by SMS (HTTP 428 with a phone). */
@RunWith(RobolectricTestRunner::class)
class SmsCodeTest : SignInTestBase() {

    @Test
    fun signsInWithTheTextedCode() {
        logIn("phonecode", "phone1234")
        waitFor("the SMS step") { nav.currentDestination?.id == R.id.login_phone_fragment }
        listOf(R.id.login_phone_digit1, R.id.login_phone_digit2, R.id.login_phone_digit3, R.id.login_phone_digit4)
            .forEachIndexed { i, id -> type(id, "1234"[i].toString()) }
        press(R.id.login_phone_button)
        waitForRestart()
        assertEquals(1, issuedTokens(3))
    }
}
