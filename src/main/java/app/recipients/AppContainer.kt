package app.recipients

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obbefen.app.image.GetImage
import androidx.navigation.NavDirections
import app.auth2.DateDefaults
import app.auth2.SmartDateTime
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import app.home.ToChatsAction
import app.home.ToHistoryAction
import com.obbefen.app.core.entity.CustomField
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The screens' side of the service locator: the live socket's event streams (one shared
 * SocketService), the shell's navigation to the chats and history pagers, the built-in custom
 * fields and the avatar choice of the drawer.
 */
class AppContainer private constructor() {

    private val service: SocketService
        get() = getSocketService()

    /** Every event the live socket delivers (and the pushes that arrive while the app runs). */
    @Suppress("UNCHECKED_CAST")
    val events: MutableSharedFlow<SocketResp>
        get() = service.incomingEvents as MutableSharedFlow<SocketResp>

    val socket get() = events
    val socketEvents get() = events
    val socketResponses get() = events
    val eventFlow get() = events
    val connectionState get() = events

    /** The socket's own state markers ("error" when the connection fails). */
    @Suppress("UNCHECKED_CAST")
    val statusEvents: MutableSharedFlow<String>
        get() = service.outgoingEvents as MutableSharedFlow<String>

    companion object {
        private val INSTANCE = AppContainer()

        /** A server date-time (ISO text) ready for display; the callers know it by several names. */
        @JvmStatic
        fun createSmartDateTime(input: String?): SmartDateTime = SmartDateTime(input, null, null, 6)

        @JvmStatic
        fun parseDateTime(input: String?): SmartDateTime = createSmartDateTime(input)

        @JvmStatic
        fun toSmartDateTime(input: String?): SmartDateTime = createSmartDateTime(input)

        @JvmStatic
        fun parseDate(input: String?): SmartDateTime = createSmartDateTime(input)

        /** A moment in epoch milliseconds ready for display. */
        @JvmStatic
        fun ofMillis(millis: Long): SmartDateTime = SmartDateTime(null, millis, null, 5)

        /** A day the date pickers give (its midnight in UTC, in epoch milliseconds) ready for display: read in UTC. */
        @JvmStatic
        fun ofPickedDay(millis: Long): SmartDateTime = ofMillis(millis).apply { zone = org.threeten.bp.ZoneOffset.UTC }

        /** A moment (epoch milliseconds) as the date pickers give a day: its day in the app's zone, at midnight UTC. */
        @JvmStatic
        fun toPickedDay(millis: Long): Long =
            org.threeten.bp.Instant.ofEpochMilli(millis).atZone(DateDefaults.zone).toLocalDate().atStartOfDay(org.threeten.bp.ZoneOffset.UTC).toInstant().toEpochMilli()

        /** A server date-time (ISO text, offset optional) in the app's zone. */
        private fun zoned(input: String, zone: ZoneId?): ZonedDateTime = ZonedDateTime.parse(
            input,
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][X]").withZone(zone ?: DateDefaults.zone).withLocale(Locale.US),
        )

        /** True when both server date-times fall on the same day; a missing one never does. */
        @JvmStatic
        fun isSameDay(first: String?, second: String?): Boolean {
            if (first == null || second == null) return false
            return zoned(first, null).toLocalDate().isEqual(zoned(second, null).toLocalDate())
        }

        /** True when the server date-time falls in the current year ([zone] null: the app's zone). */
        @JvmStatic
        fun isCurrentYear(input: String?, zone: ZoneId?): Boolean =
            input != null && zoned(input, zone).year == LocalDate.now(zone ?: DateDefaults.zone).year

        @JvmStatic
        fun get(): AppContainer = INSTANCE

        @JvmStatic
        fun getInstance(): AppContainer = INSTANCE

        @JvmStatic
        fun socketManager(): AppContainer = INSTANCE

        /** The one SocketService of the process, made on first use. */
        @JvmStatic
        fun getSocketService(): SocketService {
            SocketService.instance?.let { return it }
            synchronized(SocketService::class.java) {
                return SocketService.instance ?: SocketService(0).also { SocketService.instance = it }
            }
        }

        /** The picture screen (GetImage) for [action] (file, gallery or camera), compressing to [compressTo] bytes. */
        @JvmStatic
        fun createIntent(context: Context, action: String, compressTo: Long, useSourceAspectRatio: Boolean): Intent =
            Intent(context, GetImage::class.java).setAction(action)
                .putExtra("extra_compress_to", compressTo)
                .putExtra("extra_use_source_aspect_ratio", useSourceAspectRatio)

        @JvmStatic
        fun toChats(): NavDirections = ToChatsAction(0)

        @JvmStatic
        fun toHistory(): NavDirections = ToHistoryAction(0)

        /** A text field of a socket event's payload; null when absent or not text. */
        @JvmStatic
        fun getStringField(name: String, payload: JsonElement?): String? =
            ((payload as? JsonObject)?.get(name) as? JsonPrimitive)?.contentOrNull

        @JvmStatic
        fun getString(name: String, payload: JsonElement?): String? = getStringField(name, payload)

        /**
         * The fields every contact has, stored beside the account's own custom fields so the
         * composer offers them as tags too.
         */
        @JvmStatic
        fun localCustomFields(): List<CustomField> = listOf(
            CustomField(-1, "First name", "", null, true),
            CustomField(-2, "Last name", "", null, true),
            CustomField(-3, "Company", "", null, true),
            CustomField(-4, "Phone", "", null, true),
            CustomField(-5, "Email", "", null, true),
        )

        @JvmStatic
        fun fields(): List<CustomField> = localCustomFields()

        /**
         * The drawer's avatar: the same choices as the account screen's (DialogUtils): take a
         * photo, choose one from the gallery or, when there is one, remove it. The choice goes to
         * [onChoice] (0 camera, 1 gallery, 2 remove).
         */
        @JvmStatic
        fun bindAvatar(activity: Activity, hasAvatar: Boolean, onChoice: (Int) -> Unit) =
            app.dialogs.DialogUtils.showDeleteAvatarDialog(activity, hasAvatar, onChoice)
    }
}
