/*
 * Checks that the signed-in session ends and AuthActivity starts, whether the user logs out from
 * the drawer or the app is forced out. It is forced out either when the server no longer knows the
 * token or when "systemExit" arrives over the live socket. Each test first signs "demo" in through
 * the user repository, so MainActivity starts with a stored token. Each test ends by reading that
 * stored token back and expecting null. A test that uses startMainLive must finish with closeLive.
 */
package com.obbefen.app

import app.auth2.ApiServerRule
import app.auth2.closedAfterTest
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.auth2.AppServices
import com.obbefen.app.auth.AuthActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Log out by hand from the drawer, and forced when the server refuses the token or ends the session over the socket. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    /**
     * signIn = false leaves the session empty, so each test signs in itself before any screen
     * starts.
     */
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndOpensSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val users = AppServices.getUserRepository(app)
        // The sign-in has to finish before MainActivity is built, because the screen reads the
        // stored token as it starts.
        runBlocking { users.signIn("demo", "demo1234", "", "") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()
        // Runs pending main-thread work so the drawer's views are bound before they are clicked.
        shadowOf(Looper.getMainLooper()).idle()

        // This click only asks for confirmation; the logout starts when the dialog's positive
        // button is pressed.
        main.binding!!.logoutView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The logout finishes off the main thread, so the test polls for up to 10 s, idling the
        // main looper every 20 ms.
        val deadline = System.currentTimeMillis() + 10_000
        var next = shadowOf(app).nextStartedActivity
        while (next?.component?.className != AuthActivity::class.java.name && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // nextStartedActivity hands out each started intent once, so "?: next" keeps the last
            // one seen while no new start has arrived.
            next = shadowOf(app).nextStartedActivity ?: next
        }
        assertEquals(AuthActivity::class.java.name, next?.component?.className)
        // A null token shows the session itself was cleared, not only that the screen changed.
        assertNull(runBlocking { users.authTokenSource.token.first() })
    }

    @Test
    fun aRefusedTokenSignsOutAndOpensSignIn() {
        signInDemo()
        server.state.tokens.clear()  // the session ended elsewhere: the server knows the token no more

        // MainActivity's first request carries the token the server no longer knows, and that
        // refusal signs the app out.
        val main = startMain()

        waitForStart(AuthActivity::class.java)
        // The main screen must finish so it does not stay on the back stack under the sign-in
        // screen.
        assertTrue(main.isFinishing)
        assertNull(runBlocking { AppServices.getUserRepository(main).authTokenSource.token.first() })
    }

    @Test
    fun theSocketsSystemExitSignsOut() {
        val main = startMainLive()
        server.state.emit("systemExit")

        waitForStart(AuthActivity::class.java)
        assertNull(runBlocking { AppServices.getUserRepository(main).authTokenSource.token.first() })
        // Disconnects the socket and ends the collectors so a later test does not see this
        // screen's events.
        closeLive()
    }
}
