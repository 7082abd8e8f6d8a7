package app.util

import com.obbefen.app.core.entity.Media
import java.util.Locale

/**
 * A message's media as the service writes it into the text, one element (captioned or not):
 * <media src="..." size="..." width="..." height="..." video="...">file name</media>. Other text is
 * no media; a missing number reads -1.
 */
object MediaParser {
    private val element = Regex("<media(.*?)>(.+?)</media>", RegexOption.DOT_MATCHES_ALL)
    private val attribute = Regex("(\\w+)=\"(.*?)\"")

    @JvmStatic
    fun parseMedia(text: String): Media? = element.find(text)?.let { found ->
        val values = attribute.findAll(found.groupValues[1]).associate { it.groupValues[1] to it.groupValues[2] }
        fun number(name: String) = values[name]?.toIntOrNull() ?: -1
        Media(found.groupValues[2], values["src"], number("size"), number("width"), number("height"), number("video"))
    }

    /** The media's size for a list row: bytes, KB or MB. */
    @JvmStatic
    fun describe(media: Media): String = when {
        media.size < 1024 -> "${media.size} B"
        media.size < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", media.size / 1024.0)
        else -> String.format(Locale.US, "%.1f MB", media.size / (1024.0 * 1024.0))
    }
}
