package app.parsing

import app.util.MediaParser
import com.obbefen.app.core.entity.Media

/** What the conversation reads out of a message's text: its media, or a call's duration. */
object MessageParser {
    /** The media in a message's text (a <media> element), or null for plain text. */
    @JvmStatic
    fun parseMedia(text: String): Media? = MediaParser.parseMedia(text)

    /** A call message's text is its duration in seconds; anything else counts as 0 (not answered). */
    @JvmStatic
    fun parseCallDuration(text: String): Long = text.trim().toLongOrNull() ?: 0L
}
