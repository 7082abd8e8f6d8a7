package app.util

import com.obbefen.app.core.entity.Media
import kotlinx.serialization.json.Json
import java.util.Locale

/** A message whose text is its media as JSON ({"fileName":..,"src":..,"size":..}); other text is no media. */
object MediaParser {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    @JvmStatic
    fun parseMedia(text: String): Media? = try {
        json.decodeFromString(Media.serializer(), text)
    } catch (e: Exception) {
        null
    }

    /** The media's size for a list row: bytes, KB or MB. */
    @JvmStatic
    fun describe(media: Media): String = when {
        media.size < 1024 -> "${media.size} B"
        media.size < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", media.size / 1024.0)
        else -> String.format(Locale.US, "%.1f MB", media.size / (1024.0 * 1024.0))
    }

    /** The first letters of the first two words of a name, upper case: "ann lee" gives "AL". */
    @JvmStatic
    fun initials(name: String): String =
        name.trim().split(' ').filter { it.isNotEmpty() }.take(2).joinToString("") { it.substring(0, 1) }.uppercase()
}
