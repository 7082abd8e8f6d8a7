package com.obbefen.app.auth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import app.auth2.closedAfterTest
import net.openid.appauth.AuthorizationManagementActivity
import obbefen.com.textmagicmessenger.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Log in with Google or Microsoft. The provider's page is a sign-in service: the test plays the
 * browser, asks the stand-in sign-in service for the redirect the app asked for and hands it back.
 */
@RunWith(RobolectricTestRunner::class)
class OAuthLoginTest : SignInTestBase() {

    private fun installBrowser() {
        val pm = shadowOf(activity.packageManager)
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        @Suppress("DEPRECATION")
        pm.getInternalMutablePackageInfo("com.example.browser").signatures = arrayOf(Signature("00"))
    }

    /** Presses the provider's button and goes through its page; returns the page address the app opened. */
    private fun signInWith(buttonId: Int, provider: String): Uri {
        installBrowser()
        press(buttonId)
        val forResult = shadowOf(activity).nextStartedActivityForResult
        // AppAuth's activity opens the browser at the provider's page ...
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, forResult.intent).setup().closedAfterTest()
        val page = shadowOf(management.get()).nextStartedActivity.data!!
        // ... where the user signs in; the sign-in service sends the browser to the redirect URI.
        val signIn = server.url() + "oauth/$provider/authorize?login_hint=demo&redirect_uri=" +
            Uri.encode(page.getQueryParameter("redirect_uri")) + "&state=" + page.getQueryParameter("state")
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(signIn).build()).execute().use { it.header("Location")!! }
        management.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(activity, Uri.parse(redirect))).resume()
        shadowOf(Looper.getMainLooper()).idle()
        val result = shadowOf(management.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(activity).receiveResult(forResult.intent, result.resultCode, result.resultIntent)
        return page
    }

    @Test
    fun logsInWithGoogle() {
        val page = signInWith(R.id.login_google, "google")
        assertEquals("accounts.google.com", page.host)
        assertEquals("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com", page.getQueryParameter("client_id"))
        assertEquals("S256", page.getQueryParameter("code_challenge_method"))
        waitForRestart()
        assertEquals(1, issuedTokens(1))
    }
}
