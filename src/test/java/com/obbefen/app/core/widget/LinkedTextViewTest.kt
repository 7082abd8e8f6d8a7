/*
 * Checks what LinkedTextView.setLinkedText does with links. A web address in plain text becomes
 * one clickable span, and tapping it hands the address to the UrlClickListener. A tel: span over a
 * number too short to be valid is removed.
 */
package com.obbefen.app.core.widget

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import org.robolectric.RuntimeEnvironment
import app.auth2.UrlClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Links in a message: a web link reaches the screen's listener when tapped; a phone link that is no valid number is dropped. */
@RunWith(RobolectricTestRunner::class)
class LinkedTextViewTest {
    /**
     * Builds a fresh view on the test application with a null AttributeSet, so each test starts
     * with no listener and no text.
     */
    private fun view() = LinkedTextView(RuntimeEnvironment.getApplication(), null)

    @Test
    fun tappedWebLinkGoesToTheListener() {
        val view = view()
        var tapped: String? = null
        view.onUrlClickListener = UrlClickListener { tapped = it }
        view.setLinkedText(SpannableString("see https://example.com/a for more"))
        val text = view.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(1, spans.size)
        // Calling onClick directly reaches the listener without touch events; contains is used, so
        // the listener may receive the full address with its scheme.
        spans[0].onClick(view)
        assertTrue(tapped!!.contains("example.com/a"))
    }

    @Test
    fun invalidPhoneLinkIsDropped() {
        val view = view()
        val text = SpannableString("call 12")
        // The span covers offsets 5 to 7, the "12" after "call ".
        text.setSpan(URLSpan("tel:12"), 5, 7, 0)
        view.setLinkedText(text)
        val shown = view.text as Spanned
        assertEquals(0, shown.getSpans(0, shown.length, URLSpan::class.java).size)
    }
}
