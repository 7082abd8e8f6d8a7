// Stands in for the small text-span helper library the app used (app.text.SpanUtils, not served by
// any registry): colours a range of a string.
package app.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpanUtils {
    @JvmStatic
    fun colorSpan(color: Int, start: Int, end: Int, text: CharSequence): SpannableString =
        SpannableString(text).apply { setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
