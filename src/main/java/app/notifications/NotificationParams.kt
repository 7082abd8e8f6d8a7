package app.notifications

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import app.binding.AttachmentInputBindingImpl
import app.binding.CustomFieldBindingImpl
import app.data.SessionRepository
import app.data.SettingsRepository
import app.data.ScheduledMessageRepository as SyncRepository
import app.data.UserRepository
import app.databinding2.ChatInputBindingImpl
import app.events.EventSource
import app.login.databinding.LoginLayoutBinding
import app.login.databinding.LoginQuestionBindingImpl
import app.mydata.ui.PasswordBinding
import app.storage.PreferenceStore
import app.templates.binding.EditBindingImpl
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.google.protobuf.Schema
import com.google.protobuf.WireFormat
import com.obbefen.app.core.entity.AuthUser
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.Type
import java.util.LinkedHashSet
import java.util.MissingFormatArgumentException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONException

/**
 * One class serves many roles, chosen by kind. The payload's type depends on the constructor, and
 * each method casts payload, throwing ClassCastException if the instance was built for another
 * role.
 */
class NotificationParams : x6.a_2, InverseBindingListener, ag.j_2 {
    var payload: Any? = null
    val kind: Int

    /**
     * Kind 22 with a null payload.
     */
    constructor() {
        this.kind = 22
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kinds 7 and 24 get a fresh payload here. Any other kind starts with null.
        this.payload = when (kind) {
            7 -> i5.b_2(0)
            24 -> LinkedHashSet<Any>()
            else -> null
        }
    }

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    constructor(repository: UserRepository) {
        this.kind = 15
        this.payload = repository
    }

    constructor(repository: SettingsRepository) {
        this.kind = 13
        this.payload = repository
    }

    constructor(repository: SessionRepository) {
        this.kind = 18
        this.payload = repository
    }

    constructor(repository: SyncRepository) {
        this.kind = 17
        this.payload = repository
    }

    constructor(bundle: Bundle) {
        this.kind = 5
        // Keeps a copy, so later changes to the caller's bundle do not show up here.
        this.payload = Bundle(bundle)
    }

    constructor(output: CodedOutputStream?) {
        this.kind = 8
        // Checked before anything is stored. The back-link in wrapper is what writeGroup passes to
        // the schema.
        if (output == null) {
            throw NullPointerException("output")
        }
        this.payload = output
        output.wrapper = this
    }

    constructor(store: PreferenceStore) {
        this.kind = 14
        this.payload = store
    }

    constructor(source: EventSource) {
        this.kind = 23
        this.payload = source
    }

    override fun a(): Type {
        return payload as Type
    }

    override fun b(call: ag.d0_2): Any {
        val result = ag.n_2(call)
        // Returns the same result object that was handed to call.a.
        call.a(ag.m_2(this, 1, result))
        return result
    }

    fun writeGroup(obj: Int, name: Schema<Any>, value: Any) {
        val output = payload as CodedOutputStream
        // Start and end tags carry the same field number and enclose the nested message.
        output.writeTag(obj, WireFormat.WIRETYPE_START_GROUP)
        name.h(output.wrapper, value as MessageLite)
        output.writeTag(obj, WireFormat.WIRETYPE_END_GROUP)
    }

    fun writeInt32(obj: Int, name: Int) {
        (payload as CodedOutputStream).writeInt32(java.lang.Integer.valueOf(obj), Integer.valueOf(name))
    }

    fun writeFixed64(obj: Int, name: Long) {
        (payload as CodedOutputStream).writeUInt64(java.lang.Integer.valueOf(obj), java.lang.Long.valueOf(name))
    }

    fun writeMessage(obj: Int, name: Schema<Any>, value: Any) {
        (payload as CodedOutputStream).writeMessage(java.lang.Integer.valueOf(obj), value as MessageLite, name)
    }

    fun writeUInt32(obj: Int, name: Int) {
        (payload as CodedOutputStream).writeFixed32(java.lang.Integer.valueOf(obj), Integer.valueOf(name))
    }

    fun writeUInt64(obj: Int, name: Long) {
        (payload as CodedOutputStream).writeFixed64(java.lang.Integer.valueOf(obj), java.lang.Long.valueOf(name))
    }

    /**
     * Zigzag encoding keeps small negatives short. 0→0, -1→1, 1→2, -2→3. shr is arithmetic, so
     * name shr 31 is all ones for negatives.
     */
    fun writeSInt32(obj: Int, name: Int) {
        (payload as CodedOutputStream).writeUInt32(
            java.lang.Integer.valueOf(obj),
            Integer.valueOf(name shl 1 xor (name shr 31))
        )
    }

    /**
     * The same zigzag mapping, using 63 for 64-bit values.
     */
    fun writeSInt64(obj: Int, name: Long) {
        (payload as CodedOutputStream).writeUInt64(
            java.lang.Integer.valueOf(obj),
            java.lang.Long.valueOf(name shl 1 xor (name shr 63))
        )
    }

    fun writeEnum(obj: Int, name: Int) {
        (payload as CodedOutputStream).writeUInt32(java.lang.Integer.valueOf(obj), Integer.valueOf(name))
    }

    fun writeInt64(obj: Int, name: Long) {
        (payload as CodedOutputStream).writeUInt64(java.lang.Integer.valueOf(obj), java.lang.Long.valueOf(name))
    }

    /**
     * Copies the edited text into view-model state. A null anywhere in a chain drops the update
     * silently. Any kind not listed must carry an EditBindingImpl payload.
     */
    override fun onChange() {
        when (kind) {
            9 -> {
                val text = TextViewBindingAdapter.getTextString((payload as LoginLayoutBinding).codeInput)
                val it = (payload as LoginLayoutBinding).viewModel
                if (it != null) {
                    val passwordState = it.passwordState
                    if (passwordState != null) {
                        passwordState.value = text
                    }
                }
            }
            10 -> {
                val text = TextViewBindingAdapter.getTextString((payload as LoginQuestionBindingImpl).answerInput)
                val it = (payload as LoginQuestionBindingImpl).viewModel
                if (it != null) {
                    val message = it.message
                    if (message != null) {
                        message.value = text
                    }
                }
            }
            11 -> {
                val text = TextViewBindingAdapter.getTextString((payload as AttachmentInputBindingImpl).textInput)
                val it = (payload as AttachmentInputBindingImpl).viewModel
                if (it != null) {
                    val uiState = it.uiState
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val listName = state.listName
                            if (listName != null) {
                                listName.value = text
                            }
                        }
                    }
                }
            }
            12 -> {
                val text = TextViewBindingAdapter.getTextString((payload as CustomFieldBindingImpl).input)
                val customField = (payload as CustomFieldBindingImpl).customField
                if (customField != null) {
                    customField.setValue(text)
                }
            }
            16 -> {
                val text = TextViewBindingAdapter.getTextString((payload as PasswordBinding).emailInput)
                val it = (payload as PasswordBinding).viewModel
                if (it != null) {
                    val uiState = it.uiState
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val newPassword = state.newPassword
                            if (newPassword != null) {
                                newPassword.value = text
                            }
                        }
                    }
                }
            }
            19 -> {
                val text = TextViewBindingAdapter.getTextString((payload as ChatInputBindingImpl).messageInput)
                val it = (payload as ChatInputBindingImpl).viewModel
                if (it != null) {
                    val uiState = it.uiState
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val templateText = state.templateText
                            if (templateText != null) {
                                templateText.value = text
                            }
                        }
                    }
                }
            }
            else -> {
                val text = TextViewBindingAdapter.getTextString((payload as EditBindingImpl).nameInput)
                val it = (payload as EditBindingImpl).viewModel
                if (it != null) {
                    val uiState = it.uiState
                    if (uiState != null) {
                        val state = uiState.value
                        if (state != null) {
                            val name = state.name
                            if (name != null) {
                                name.value = text
                            }
                        }
                    }
                }
            }
        }
    }

    override fun d(bundle: Bundle) {
        // Always throws, whatever the bundle holds.
        throw NullPointerException()
    }

    /**
     * Locks on this instance. The payload must be a mutable set, such as the one kind 24 creates.
     */
    @Synchronized
    fun removeRoute(route: ef.n0_2) {
        (payload as MutableSet<Any?>).remove(route)
    }

    /**
     * An IOException is swallowed, so the result can be partial or empty.
     */
    fun serializeToString(output: Any?): String {
        val writer: StringWriter = StringWriter()
        try {
            serializeTo(output, writer)
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    fun serializeTo(output: Any?, writer: Writer) {
        with(payload as m7.d_2) {
            m7.e_2(writer, a, b, c, d)
        }.also {
            it.h(output)
            it.j()
            // Flushes so buffered output reaches the writer before returning.
            it.b.flush()
        }
    }

    /**
     * "1" or "true" (any case) gives true. Missing or other text gives false, because
     * parseBoolean(null) is false.
     */
    fun getBoolean(key: String): Boolean {
        val stringValue: String? = getStringValue(key)
        return if ("1" != stringValue) {
            java.lang.Boolean.parseBoolean(stringValue)
        } else true
    }

    /**
     * Missing or empty gives null. "12" gives 12, while "1.5" is logged and gives null.
     */
    fun getInteger(key: String): Int? {
        val stringValue: String? = getStringValue(key)
        return if (!TextUtils.isEmpty(stringValue)) {
            try {
                java.lang.Integer.valueOf(Integer.parseInt(stringValue))
            } catch (e: NumberFormatException) {
                Log.w(
                    NotificationParams.TAG,
                    "Couldn't parse value of " + NotificationParams.stripGcmPrefix(key) +
                            "(" + stringValue + ") into an int"
                )
                return null
            }
        } else {
            null
        }
    }

    /**
     * Missing, empty or malformed text gives null, and only the malformed case is logged.
     */
    fun getJsonArray(key: String): JSONArray? {
        val stringValue: String? = getStringValue(key)
        return if (!TextUtils.isEmpty(stringValue)) {
            try {
                val jSONArray: JSONArray = JSONArray(stringValue)
                jSONArray
            } catch (e: JSONException) {
                Log.w(
                    NotificationParams.TAG,
                    "Malformed JSON for key " + NotificationParams.stripGcmPrefix(key) + ": " + stringValue +
                            ", falling back to default"
                )
                null
            }
        } else {
            null
        }
    }

    /**
     * A literal value wins. Otherwise key+"_loc_key" names a string resource, e.g.
     * "gcm.n.title_loc_key". Format args come from key+"_loc_args". An unknown resource or too few
     * args gives null.
     */
    fun getLocalizedMessage(resources: Resources, packageName: String, key: String): String? {
        val stringValue: String? = getStringValue(key)
        return if (!TextUtils.isEmpty(stringValue)) {
            stringValue
        } else {
            val stringValue2: String? = getStringValue(key.plus("_loc_key"))
            if (!TextUtils.isEmpty(stringValue2)) {
                val identifier: Int = resources.getIdentifier(stringValue2, "string", packageName)
                if (identifier == 0) {
                    Log.w(
                        NotificationParams.TAG, NotificationParams.stripGcmPrefix(key.plus("_loc_key")) + " " +
                                "resource not found: " + key +
                                " Default value will be used."
                    )
                    null
                } else {
                    val jsonArray = getJsonArray(key.plus("_loc_args")) ?: null
                    val strArr = jsonArray?.let { jsonArr ->
                        val length = jsonArr.length()
                        val strArr2 = arrayOfNulls<String>(length)
                        for (i in 0 until length) {
                            // Elements that are not strings become their text form.
                            strArr2[i] = jsonArr.optString(i)
                        }
                        strArr2
                    }
                    when (strArr) {
                        null -> {
                            // With no args array, the resource is returned unformatted.
                            resources.getString(identifier)
                        }
                        else -> {
                            try {
                                resources.getString(identifier, *(strArr as Array<Any?>))
                            } catch (e: MissingFormatArgumentException) {
                                Log.w(
                                    NotificationParams.TAG,
                                    "Missing format argument for " + NotificationParams.stripGcmPrefix(key) +
                                            ": " + java.util.Arrays.toString(strArr) +
                                            " Default value will be used.", e
                                )
                                null
                            }
                        }
                    }
                }
            } else {
                null
            }
        }
    }

    /**
     * The current-prefix key wins when present. Otherwise "gcm.n.title" falls back to
     * "gcm.notification.title" if that exists. The result is null if neither key is present.
     */
    fun getStringValue(key: String): String? {
        val bundle: Bundle = payload as Bundle
        return when {
            !bundle.containsKey(key) && key.startsWith(
                NotificationParams.NOTIFICATION_PREFIX
            ) -> {
                val oldKey: String = key
                    .replace("gcm.n.", NotificationParams.OLD_NOTIFICATION_PREFIX)
                if ((payload as Bundle).containsKey(oldKey)) {
                    oldKey
                } else {
                    key
                }
            }
            else -> key
        }
            .let {
                bundle.getString(it)
            }
    }

    suspend fun provideSdkToken(): String? {
        // Suspends until the first user emission and returns that user's country, or null for no
        // user.
        val user: AuthUser? = (payload as UserRepository).userSource.observeUser().first()
        return user?.country
    }

    fun matchesPattern(input: CharSequence, patternHolder: m8.h_2): Boolean {
        val pattern = patternHolder.j
        var z = true
        // An empty pattern never matches.
        if (pattern.length == 0) {
            return false
        }
        val matcher = (payload as i5.b_2).f(pattern).matcher(input)
        // Requires the whole input to match, not just a prefix.
        if (matcher.lookingAt()) {
            z = matcher.matches()
        } else {
            z = false
        }
        return z
    }

    fun handleUncaughtException(settingsProvider: sa.m_2, thread: Thread, ex: Throwable) {
        val crashController = payload as z6.n_2
        // Holds the controller's lock, so concurrent uncaught exceptions are handled one at a
        // time.
        synchronized(crashController) {
            val str: String = "Handling uncaught exception \"" + ex + "\" from thread " +
                    thread.name
            // Level 3 is Log.DEBUG, so the message is built but logged only when debug logging is
            // on.
            if (Log.isLoggable(
                    "FirebaseCrashlytics",
                    3
                )
            ) {
                Log.d(
                    "FirebaseCrashlytics",
                    str,
                    null as Throwable?
                )
            }
            val timestamp: Long = System.currentTimeMillis()
            val task = crashController.e.c(
                z6.k_2(
                    crashController, timestamp,
                    ex, thread, settingsProvider
                )
            )
            // A timeout or any other failure is logged, not rethrown.
            try {
                z6.z_2.a(task)
            } catch (tm: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.",
                    null as Throwable?
                )
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Keeps only "google.c.a." keys and "from". It iterates the original while removing from the
     * copy, so the set being walked never changes, and the payload stays untouched.
     */
    fun filterBundle(): Bundle {
        val bundle: Bundle = Bundle(payload as Bundle)
        for (obj in (payload as Bundle).keySet()) {
            if (!(obj.startsWith(
                    NotificationParams.EXTRA_PREFIX
                ) ||
                        "from" == obj)
            ) {
                bundle.remove(obj)
            }
        }
        return bundle
    }

    fun trySetException(e: Exception) {
        val taskCompletion = payload as u6.h_2
        if (v.h_2.n.g(taskCompletion, null, v.c_2(e))) {
            v.h_2.d(taskCompletion)
        }
    }

    fun writeBool(obj: Int, obj2: Boolean) {
        (payload as CodedOutputStream).writeBool(java.lang.Integer.valueOf(obj), java.lang.Boolean.valueOf(obj2))
    }

    fun writeBytes(obj: Int, k: ByteString) {
        (payload as CodedOutputStream).writeBytes(java.lang.Integer.valueOf(obj), k)
    }

    fun writeDouble(obj: Int, d: Double) {
        val coded = payload as CodedOutputStream
        // Stores the raw IEEE 754 bits, keeping NaN payloads. 1.0 → 0x3FF0000000000000.
        coded.writeFixed64(obj, java.lang.Double.doubleToRawLongBits(d))
    }

    fun writeFixed32(obj: Int, name: Int) {
        (payload as CodedOutputStream).writeInt32(java.lang.Integer.valueOf(obj), Integer.valueOf(name))
    }

    fun writeSFixed32(obj: Int, name: Int) {
        (payload as CodedOutputStream).writeFixed32(java.lang.Integer.valueOf(obj), Integer.valueOf(name))
    }

    fun writeSFixed64(obj: Int, name: Long) {
        (payload as CodedOutputStream).writeFixed64(java.lang.Integer.valueOf(obj), java.lang.Long.valueOf(name))
    }

    fun writeFloat(obj: Int, f2: Float) {
        val coded = payload as CodedOutputStream
        // Raw float bits, e.g. 1.0f → 0x3F800000.
        coded.writeFixed32(obj, java.lang.Float.floatToRawIntBits(f2))
    }

    companion object {
        private const val EXTRA_PREFIX: String = "google.c.a."
        private const val NOTIFICATION_PREFIX: String = "gcm.n."
        /**
         * The legacy spelling, tried only when the current-prefix key is absent.
         */
        private const val OLD_NOTIFICATION_PREFIX: String = "gcm.notification."
        private val TAG: String = "NotificationParams"

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            val stringValue: String? = bundle.getString("gcm.n.e")
            if (!"1".equals(stringValue)) {
                val oldStringValue: String? = bundle
                    .getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
                return "1".equals(oldStringValue)
            }
            return true
        }

        @JvmStatic
        fun stripGcmPrefix(str: String): String {
            return if (!str.startsWith(NotificationParams.NOTIFICATION_PREFIX)) str else str.substring(
                NotificationParams.NOTIFICATION_PREFIX.length
            )
        }
    }
}
