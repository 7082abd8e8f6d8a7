package app.util

import com.obbefen.app.core.entity.Media

/** An MMS message's text is its media as JSON ({"fileName":..,"src":..}); other text is no media. */
object CursorUtil {
    @JvmStatic
    fun parseMedia(text: String): Media? = MediaParser.parseMedia(text)
}
