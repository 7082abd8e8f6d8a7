/*
 * Checks password sign-in for "demo". The right password restarts the app through its launcher and
 * issues one new token for user 1. A wrong password shows the server's message in a dialog, starts
 * no activity and issues no token.
 */
package com.obbefen.app.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log in with username and password. */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest : SignInTestBase() {

    @Test
    fun logsInAndRestarts() {
        logIn("demo", "demo1234")
        waitForRestart()
        assertEquals(1, issuedTokens(1))
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        logIn("demo", "nope")
        waitFor("the error dialog") { latestDialogMessage() != null }
        assertEquals("Invalid username or password", latestDialogMessage())
        // Null means no restart followed the refused sign-in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(0, issuedTokens(1))
    }
}
