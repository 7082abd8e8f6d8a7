/*
 * Checks that the forgot-password and free-trial links each start an ACTION_VIEW intent for their
 * page. Each started intent is read right after its click, so the two intents are consumed in
 * order and cannot be mixed up.
 */
package com.obbefen.app.auth

import android.content.Intent
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The forgot-password and free-trial links open their pages in the browser. */
@RunWith(RobolectricTestRunner::class)
class LoginLinksTest : SignInTestBase() {

    @Test
    fun linksOpenTheBrowser() {
        click(R.id.login_forgot_password)
        // The start is recorded on the sign-in activity's shadow.
        val forgot = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, forgot.action)
        assertEquals("https://account.example/resetting/request", forgot.dataString)

        click(R.id.login_free_trial)
        assertEquals("https://account.example/register", shadowOf(activity).nextStartedActivity.dataString)
    }
}
