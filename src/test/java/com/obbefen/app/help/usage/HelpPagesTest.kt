/*
 * Opens each help fragment in a bare AppCompatActivity and checks what it shows. The data usage
 * test reads the WebView's last loaded address, then passes that address to the view's
 * InterceptingWebViewClient in a hand-built request and reads the page it returns. The about test
 * compares the version line, then clicks one social link and checks the VIEW intent it starts.
 * closeScreens closes the opened screens after every test.
 */
package com.obbefen.app.help.usage

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.auth2.closeScreens
import app.auth2.closedAfterTest
import app.webview.InterceptingWebViewClient
import com.obbefen.app.help.about.AboutFragment
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help pages: the bundled data usage page in a WebView, and the about page's links. */
@RunWith(RobolectricTestRunner::class)
class HelpPagesTest {
    @After fun closeScreen() = closeScreens()

    /**
     * The theme is set before setup so the activity inflates with the app's attributes. commitNow
     * attaches the fragment so its view exists when this returns. Idling the main looper runs
     * posted work such as the WebView load.
     */
    private fun <F : Fragment> open(fragment: F): Pair<AppCompatActivity, F> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().closedAfterTest().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /**
     * A GET request for the main frame with no headers, enough for calling shouldInterceptRequest
     * directly without a real page load.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun dataUsageShowsTheBundledPage() {
        val (_, fragment) = open(DataUsageFragment())
        val webView = fragment.requireView() as WebView
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("https://appassets.androidplatform.net/assets/data_usage.html", url)

        val client = shadowOf(webView).webViewClient as InterceptingWebViewClient
        // The !! fails the test if the client returns no response for the assets address.
        val page = client.shouldInterceptRequest(webView, request(url))!!
        assertEquals("text/html", page.mimeType)
        assertTrue(page.data.bufferedReader().readText().contains("How the app uses your data"))
        // An address outside the assets host is left to the WebView.
        assertNull(client.shouldInterceptRequest(webView, request("https://example.org/assets/data_usage.html")))
    }

    @Test
    fun aboutOpensTheSocialPages() {
        val (activity, fragment) = open(AboutFragment())
        // The installed version name fills the version line.
        val version = fragment.requireView().findViewById<TextView>(R.id.versionView)!!.text.toString()
        // The expected line formats about_app_version with the same user agent value the app
        // computes, so the check does not depend on a fixed version.
        assertEquals(activity.getString(R.string.about_app_version, app.util.ContextUtils.getUserAgent(activity)), version)
        fragment.requireView().findViewById<android.view.View>(R.id.twitterView)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.legacy_twitter_link), intent.dataString)
    }
}
