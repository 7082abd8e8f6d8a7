package app.util

import com.obbefen.app.core.entity.Media
import kotlinx.serialization.json.Json

/** An MMS message's text is its media as JSON ({"fileName":..,"src":..}); other text is no media. */
object CursorUtil {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    @JvmStatic
    fun parseMedia(text: String): Media? = try {
        json.decodeFromString(Media.serializer(), text)
    } catch (e: Exception) {
        null
    }
}
