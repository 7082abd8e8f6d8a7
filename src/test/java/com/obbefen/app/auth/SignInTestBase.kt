package com.obbefen.app.auth

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.auth2.ApiServerRule
import app.auth2.closedAfterTest
import obbefen.com.textmagicmessenger.R
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ApiServer

/** The sign-in screens as the app opens them (AuthActivity), against the stand-in server. */
abstract class SignInTestBase {
    @get:Rule
    val api = ApiServerRule(signIn = false)
    val server: ApiServer get() = api.server
    lateinit var activity: AuthActivity

    @Before
    fun openSignIn() {
        // On a device the manifest's startup provider sets WorkManager up; Robolectric runs no providers.
        WorkManagerImpl.setDelegate(WorkManagerImpl(api.context, Configuration.Builder().build()))
        activity = Robolectric.buildActivity(AuthActivity::class.java).setup().closedAfterTest().get()
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.auth_nav_host_fragment) as NavHostFragment).navController

    /** Runs the main thread until [done] holds (requests run on other threads meanwhile). */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun type(id: Int, text: String) {
        activity.requireViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The button inside an included progress button. */
    fun press(includeId: Int) {
        (activity.requireViewById<ViewGroup>(includeId).getChildAt(0)).performClick()
    }

    fun click(id: Int) {
        activity.requireViewById<View>(id).performClick()
    }

    fun logIn(username: String, password: String) {
        type(R.id.login_email_input, username)
        type(R.id.login_password_input, password)
        press(R.id.login_button)
    }

    /** The app restarts through its launcher activity once a sign-in succeeds. */
    fun waitForRestart(): Intent {
        val launcher = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        var started: Intent? = null
        waitFor("the restart after signing in") {
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            started != null && started!!.component == launcher.component
        }
        return started!!
    }

    /** Tokens the server issued to this user beyond the seeded one. */
    fun issuedTokens(userId: Int) = server.state.tokens.filter { it.value == userId && it.key != "demo-token" }.size

    fun latestDialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.isNotEmpty() }
}
