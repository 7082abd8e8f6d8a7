package helper

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import binding.DimensionBindingAdapters
import app.chat.ChatItemState
import app.chat.ChatsViewModel
import app.chat.ChatsViewModelFactory
import com.google.android.material.tabs.TabLayout
import com.google.firebase.components.ComponentRegistrar
import com.obbefen.app.core.entity.Avatar
import com.obbefen.app.core.entity.Chat
import com.obbefen.app.core.entity.TimeFormat
import com.obbefen.app.core.worker.UploadFcmTokenWorker
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dispatch2.BatchRunner
import app.dispatch2.ScopedDispatcher
import app.chat.messages.ChatMessagesViewModel
import app.chat.messages.ChatMessagesViewModelFactory
import org.json.JSONException
import org.json.JSONObject
import app.pages.FlowRunner
import app.recipients.AppContainer
import app.messages.paging.ScheduleListViewModel
import app.messages.paging.ScheduleListViewModelFactory
import app.messages.paging.ScheduledMediator
import app.auth2.AppServices
import app.auth2.DateDefaults
import app.auth2.AvatarColors
import app.chat.ChatTexts
import app.util.CursorUtil
import app.work.store.DeleteSchedulesUseCase
import app.notifications.NotificationParams
import androidx.lifecycle.ViewModelProvider
import java.util.Collections
import obbefen.com.textmagicmessenger.R

class AppHelper : a1.b_2, d2.e_2, c4.b_2,
    com.google.android.material.datepicker.d_2, g7.d_2, t6.g_2,
    q8.b_2, lf.d0_2, o3.m_2, p3.f_2,
    t1.t0_2, t1.c6_2, sd.i_2 {

    constructor()

    constructor(values: IntArray, animator: ValueAnimator)

    override fun a(key: o3.c_2): o3.d_2? = null

    override fun b(level: Int) {}

    override fun c(item: m8.f_2): Any? {
        return item.Q
    }

    override fun d() {}

    override fun h() {}

    override fun i(key: o3.c_2, bitmap: Bitmap, extras: Map<*, *>, size: Int) {}

    override fun j(value: t1.h6_2) {}

    override fun shutdown() {}
    override fun l(): Boolean = true

    override fun g(configuration: d2.d_2): d2.f_2 {
        return e2.g_2(configuration.a, configuration.b, configuration.c, configuration.d, configuration.e)
    }

    companion object {
        @JvmField
        var instance: AppHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppHelper {
            // Lazy creation under the class lock, so concurrent first calls share one instance.
            if (instance == null) {
                instance = AppHelper()
            }
            return instance!!
        }

        // Runs every collected cleanup step; the first failure is rethrown with later ones suppressed into it.
        @JvmStatic
        suspend fun runAllSuspending(helper: AppHelper, migrations: List<*>, initializer: a1.f0_2) {
            val ops = ArrayList<suspend () -> Unit>()
            initializer.a(a1.g_2(migrations, ops, null))
            var failure: Throwable? = null

            val iter: Iterator<suspend () -> Unit> = ops.iterator()
            // Every operation runs even after one fails, in the order the initializer added them.
            while (iter.hasNext()) {
                try {
                    iter.next().invoke()
                } catch (th: Throwable) {
                    if (failure == null) {
                        failure = th
                    } else {
                        failure.addSuppressed(th)
                    }
                }
            }
            if (failure != null) {
                throw failure
            }
        }

        @JvmStatic
        fun getViewBounds(tabLayout: TabLayout, tabView: View?): RectF {
            // A null tab view yields an all-zero RectF, so its edges read as 0.
            if (tabView == null) {
                return RectF()
            }
            // When tabLayout.M is set or the view is not h6.g_2, the whole tab view's bounds are
            // used instead of its centred content.
            if (tabLayout.M || tabView !is h6.g_2) {
                return RectF(tabView.left.toFloat(), tabView.top.toFloat(), tabView.right.toFloat(), tabView.bottom.toFloat())
            }
            val contentView = tabView
            val width = contentView.contentWidth
            val height = contentView.contentHeight
            val minWidth = u4.a_2.w(tabView.context, 24).toInt()
            // Narrow tab content is widened to the minimum. With content 40 and minWidth 60, the
            // bounds span centerX-30 to centerX+30.
            val adjustedContentWidth = if (width < minWidth) minWidth else width
            // Integer division rounds the centre down, and halving an odd width drops a pixel:
            // content 61 wide gives a span of 60 around centerX.
            val centerX = (tabView.left + tabView.right) / 2
            val centerY = (tabView.top + tabView.bottom) / 2
            val left = centerX - (adjustedContentWidth / 2)
            val top = centerY - (height / 2)
            val right = centerX + (adjustedContentWidth / 2)
            val bottom = centerY + (centerX / 2)
            return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        }

        @JvmStatic
        fun createChatsViewModel(context: Context, container: Fragment, mode: String): ChatsViewModel {
            val chatOperations = AppServices.getChatOperations(context)
            val pinUseCase = FlowRunner(chatOperations, 1)
            val unpinUseCase = ScopedDispatcher(chatOperations, 1)
            val muteUseCase = ScopedDispatcher(chatOperations, 4)
            val closeUseCase = FlowRunner(chatOperations, 2)
            val reopenUseCase = BatchRunner(chatOperations, 2)
            val markAsReadUseCase = BatchRunner(chatOperations, 0)
            val deleteUseCase = ScopedDispatcher(chatOperations, 0)
            val loadChatsUseCase = ScopedDispatcher(chatOperations, 3)
            val factory = ChatsViewModelFactory(
                mode,
                chatOperations,
                pinUseCase,
                unpinUseCase,
                muteUseCase,
                closeUseCase,
                reopenUseCase,
                markAsReadUseCase,
                deleteUseCase,
                loadChatsUseCase,
            )
            // The key includes mode, so each mode gets its own ViewModel within the same
            // container.
            return ViewModelProvider(container, factory)["ChatsViewModel:$mode", ChatsViewModel::class.java]
        }

        @JvmStatic
        fun createChatMessagesViewModel(id: Int, context: Context, container: Fragment): ChatMessagesViewModel {
            val chatOperations = AppServices.getChatOperations(context)
            val messageRepo = FlowRunner(chatOperations, 0)
            // Unlike the chats key, this key is fixed and does not include id.
            return ViewModelProvider(
                container,
                ChatMessagesViewModelFactory(
                    id,
                    chatOperations,
                    messageRepo,
                ),
            )["ChatMessagesViewModel", ChatMessagesViewModel::class.java]
        }

        @JvmStatic
        fun createScheduledViewModel(context: Context, container: Fragment, includeOutbox: Boolean): ScheduleListViewModel {
            val messageRepository = AppServices.getScheduledMessageRepository(context)
            // The key includes includeOutbox, keeping the two variants apart in one container.
            return ViewModelProvider(
                container,
                ScheduleListViewModelFactory(
                    includeOutbox,
                    ScheduledMediator(messageRepository, includeOutbox),
                    DeleteSchedulesUseCase(messageRepository),
                    NotificationParams(messageRepository),
                ),
            )["ScheduledViewModel:$includeOutbox", ScheduleListViewModel::class.java]
        }

        /** A new push token: kept and registered with the server (FirebaseService, App). */
        @JvmStatic
        fun saveToken(context: Context, token: String?, logout: Boolean) {
            scheduleUploadFcmToken(context, token, logout)
        }

        @JvmStatic
        fun scheduleUploadFcmToken(context: Context, token: String?, logout: Boolean) {
            val values = HashMap<String, Any?>()
            values["extra_token"] = token
            values["extra_send_last"] = logout
            val data = Data.Builder().putAll(values).build()

            // The upload waits for a network connection.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val builder = OneTimeWorkRequest.Builder(UploadFcmTokenWorker::class.java)
            builder.setConstraints(constraints)
            builder.setInputData(data)
            builder.addTag("UploadFcmTokenWorker")
            val request = builder.build()
            val workManager = WorkManager.getInstance(context)
            // An upload still waiting under the same tag is cancelled before the new request is
            // enqueued.
            workManager.cancelAllWorkByTag("UploadFcmTokenWorker")
            WorkManager.getInstance(context).enqueue(Collections.singletonList(request))
        }

        @JvmStatic
        fun toChatModel(chat: Chat): ChatItemState {
            val direction = chat.direction
            // Only "ci" and "cim" count as incoming and only "co" as outgoing. Any other
            // direction, null included, makes isCall false.
            val isIncoming =  "ci" == direction || "cim" == direction
            val isOutgoing = "co" == direction
            val isCall = isIncoming || isOutgoing
            val duration = chat.lastMessage.toString().toLongOrNull() ?: 0L
            // Only incoming calls can be missed. A zero or negative duration marks one as missed.
            val miss = isIncoming && duration <= 0

            val title = ChatTexts.title(chat)
            // Colours are keyed by contact id, else phone, else the empty key.
            val colorKey = chat.contact?.id?.toString() ?: chat.phone ?: ""
            val color = AvatarColors.accentColorFor(colorKey)
            val colorLight = AvatarColors.tintColorFor(colorKey)

            val iconRes = if (chat.contact == null) R.drawable.ic_phone_24 else R.drawable.ic_person_24
            val contact = chat.contact
            val iconText = if (contact == null) "" else DimensionBindingAdapters.contactDisplayName(contact)

            val avatarM: Avatar? = chat.contact?.avatar
            var avatar = if (chat.contact == null || avatarM == null) null else avatarM.href
            // No contact or no href gives an empty string. A relative href gets the service base
            // address prepended, and an absolute one is kept as is.
            if (avatar == null) {
                avatar = ""
            } else if (!Uri.parse(avatar).isAbsolute) {
                avatar = "https://my.service.example/$avatar"
            }

            // Only an exact 1 mutes. Null or any other value counts as not muted.
            val isMuted = chat.mute != null && chat.mute == 1
            val isPinned = chat.pinned ?: false
            val unread = chat.unread
            // A null, zero or negative unread count leaves the badge null.
            val badge = if (unread != null && unread > 0) chat.unread else null
            val lastMessage = CursorUtil.parseMedia(chat.lastMessage ?: "")

            val timeFormat: TimeFormat = DateDefaults.timeFormat
            // A null updatedAt is passed on as an empty string.
            val smartDateTime = AppContainer.createSmartDateTime(chat.updatedAt ?: "")
            smartDateTime.withTime = false

            val dateLabel = smartDateTime.formatInput(null)

            return ChatItemState(
                chat,
                title,
                color,
                colorLight,
                iconRes,
                iconText,
                avatar,
                isMuted,
                isPinned,
                badge,
                isIncoming,
                isOutgoing,
                isCall,
                miss,
                duration,
                lastMessage,
                dateLabel,
            )
        }

        @JvmStatic
        fun getSessionGenerator(): b8.m0_2 {
            val sessionGenerator: Any = q6.g_2.c().b(b8.m0_2::class.java)
            return sessionGenerator as b8.m0_2
        }

        @JvmStatic
        fun restartApp(context: Context) {
            // The token upload is scheduled with a null token and logout set before the app is
            // relaunched.
            scheduleUploadFcmToken(context, null, true)
            if (context is Activity) {
                val currentFocus = context.currentFocus
                if (currentFocus != null) {
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
                        .hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
            val packageManager = context.packageManager

            val nextIntent: Intent? = packageManager.getLaunchIntentForPackage(context.packageName)
            // CLEAR_TASK only takes effect together with NEW_TASK. The pair clears the existing
            // task so the launch activity starts on a fresh one.
            nextIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(nextIntent)
        }

        @JvmStatic
        fun logPaging(debugLevel: Int, message: String) {
            when (debugLevel) {
                2 -> Log.v("Paging", message, null)
                3 -> Log.d("Paging", message, null)
                else -> {
                    // Every level other than 2 or 3 throws.
                    throw IllegalArgumentException(
                        "debug level $debugLevel is requested but Paging only supports "
                                + "default logging for level 2 (DEBUG) or level 3 (VERBOSE)",
                    )
                }
            }
        }

        @JvmStatic
        fun checkRange(
            start: Int,
            end: Int,
            size: Int,
        ) {
            // end is exclusive, so end == size is accepted. Bounds are checked before order, so
            // (6, 3, 5) throws IndexOutOfBoundsException rather than IllegalArgumentException.
            if (start < 0 || end > size) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $start, toIndex: $end, size: $size",
                )
            }
            // start == end is an allowed empty range.
            if (start > end) {
                throw IllegalArgumentException("fromIndex: $start > toIndex: $end")
            }
        }
    }

    @Throws(JSONException::class)
    override fun f(appHelper: AppHelper, json: JSONObject): g7.b_2 {
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val onDemandUploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDuration = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionSettings = if (json.has("session")) {
            val maxCustomExceptionEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
            h7.a_2(maxCustomExceptionEvents)
        } else {
            // A missing "session" object gives the same default as a session without the key: 8.
            h7.a_2(JSONObject().optInt("max_custom_exception_events", 8))
        }
        // Unlike the other keys, "features" is required: getJSONObject throws JSONException when
        // it is absent, and the method declares that.
        val featuresObject = json.getJSONObject("features")
        val collectReports = featuresObject.optBoolean("collect_reports", true)
        val collectAnrs = featuresObject.optBoolean("collect_anrs", false)
        val collectBuildIds = featuresObject.optBoolean("collect_build_ids", false)
        val featureFlags = g7.a_2(collectReports, collectAnrs, collectBuildIds)
        val expiresAt = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            (cacheDuration * 1000L) + System.currentTimeMillis()
        }
        val appSettings = g7.b_2(
            expiresAt,
            sessionSettings,
            featureFlags,
            onDemandUploadRate,
            onDemandBackoffBase,
            onDemandBackoffStepDuration,
        )
        return appSettings
    }

    override fun getId(): Int {
        return 2
    }

    override fun get(): Any {
        return i4.c_2(1)
    }

    override fun k(flows: List<com.google.android.material.datepicker.b_2?>, date: Long): Boolean {
        val iterator = flows.iterator()
        // Null entries are skipped and an empty list gives true. The first entry whose c(date) is
        // false makes the whole check false.
        while (iterator.hasNext()) {
            val flow = iterator.next()
            if (flow != null && !flow.c(date)) {
                return false
            }
        }
        return true
    }

    override fun e(components: ComponentRegistrar): List<*> {
        val list: ArrayList<t6.c_2> = ArrayList()
        @Suppress("UNCHECKED_CAST")
        val iterator: Iterator<t6.c_2> = (components.components as List<t6.c_2>).iterator()
        while (iterator.hasNext()) {
            var component = iterator.next()
            val name = component.a
            // Unnamed components are kept unchanged. Named ones are rebuilt with a z7.d_2 factory
            // wrapping the original, and their other fields are copied. List order is preserved.
            if (name != null) {
                val factory = z7.d_2(1, component, name)
                component = t6.c_2(name, component.b, component.c, component.d, component.e, factory, component.g)
            }
            list.add(component)
        }
        return list
    }

    fun setIndicatorBounds(tabLayout: TabLayout, startTabView: View?, endTabView: View?, oldPosition: Float, indicator: Drawable) {
        val startBounds: RectF = Companion.getViewBounds(tabLayout, startTabView)
        val endBounds: RectF = Companion.getViewBounds(tabLayout, endTabView)
        val left = f5.a_2.c(startBounds.left.toInt(), oldPosition, endBounds.left.toInt())
        val right = f5.a_2.c(startBounds.right.toInt(), oldPosition, endBounds.right.toInt())
        // Only the horizontal edges change. Top and bottom stay as the indicator already has them.
        indicator.setBounds(left, indicator.bounds.top, right, indicator.bounds.bottom)
    }

    fun applyCardElevation(elevation: Float, delegate: b3.l_2) {
        val background = delegate.j as s.a_2
        val useCompatPadding = (delegate.k as CardView).useCompatPadding
        val preventCornerOverlap = (delegate.k as CardView).preventCornerOverlap

        // The background is updated and invalidated only when elevation or either card flag
        // differs from what it holds.
        if (elevation != background.e ||
            background.f != useCompatPadding ||
            background.g != preventCornerOverlap
        ) {
            background.e = elevation
            background.f = useCompatPadding
            background.g = preventCornerOverlap
            background.b(null)
            background.invalidateSelf()
        }

        // Without compat padding the card gets no padding at all.
        if (!(delegate.k as CardView).useCompatPadding) {
            delegate.j(0, 0, 0, 0)
        } else {
            val currentBackground = delegate.j as s.a_2
            // This reads the elevation just stored above, so the padding matches the new value.
            val storedElevation = currentBackground.e
            val radius = currentBackground.a
            // Fractional padding is rounded up: 4.2 becomes 5. The same horizontal and vertical
            // values go on both opposite sides.
            val horizontalPadding = Math.ceil(
                s.b_2.a(storedElevation, radius, (delegate.k as CardView).preventCornerOverlap).toDouble()
            ).toInt()
            val verticalPadding = Math.ceil(
                s.b_2.b(storedElevation, radius, (delegate.k as CardView).preventCornerOverlap).toDouble()
            ).toInt()
            delegate.j(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }
}
