/*
 * Builds the chat screens' view models through ViewModelProvider, queues the push-token upload in
 * WorkManager, maps a Chat entity into a chat-list row's ChatItemState, restarts the app into its
 * launch activity and routes paging log lines. Each view-model builder fetches a shared service
 * from AppServices and wraps it in the helper objects its factory takes. It then asks the provider
 * for an instance under a fixed or parameterised key, so repeated calls from the same fragment
 * return the cached model. Token upload and restart share one path: restartApp queues an upload
 * with a null token and the logout flag set before relaunching. The companion also holds a lazily
 * created singleton, which none of these helpers read.
 */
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
import util.initials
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
import app.util.MediaParser
import app.work.store.DeleteSchedulesUseCase
import app.notifications.NotificationParams
import androidx.lifecycle.ViewModelProvider
import java.util.Collections
import obbefen.com.textmagicmessenger.R

/**
 * The app's shared helpers: view models of the chat screens, the push token's upload, the chat
 * list's row state, restarting into the launcher activity, paging's log. (R8 had merged library
 * singletons into this class as well; the real libraries bring their own.)
 */
class AppHelper {

    constructor()

    companion object {
        // Holds the lazily created shared instance as a plain static field for Java callers.
        @JvmField
        var instance: AppHelper? = null

        // @Synchronized makes the null check and the creation one step, so concurrent first calls
        // still create a single AppHelper.
        @JvmStatic
        @Synchronized
        fun getInstance(): AppHelper {
            if (instance == null) {
                instance = AppHelper()
            }
            return instance!!
        }

        // Every call builds a fresh set of use cases over the same chat operations, but the
        // factory runs only when no ChatsViewModel under this key exists in the container;
        // otherwise these objects go unused. The key includes mode, so two different mode strings
        // in one fragment get two separate view models.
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
            return ViewModelProvider(container, factory)["ChatsViewModel:$mode", ChatsViewModel::class.java]
        }

        /** The chats list's view model under the name the chats dialogs use. */
        @JvmStatic
        fun provideChatsViewModel(context: Context, container: Fragment, mode: String): ChatsViewModel =
            createChatsViewModel(context, container, mode)

        /** The chat's messages view model under the name the chat screen uses. */
        @JvmStatic
        fun createForChat(id: Int, context: Context, container: Fragment): ChatMessagesViewModel =
            createChatMessagesViewModel(id, context, container)

        // The key is fixed, so within one container the first id wins: a later call with another
        // id gets the cached view model, and the factory holding the new id is never used.
        @JvmStatic
        fun createChatMessagesViewModel(id: Int, context: Context, container: Fragment): ChatMessagesViewModel {
            val chatOperations = AppServices.getChatOperations(context)
            val messageRepo = FlowRunner(chatOperations, 0)
            return ViewModelProvider(
                container,
                ChatMessagesViewModelFactory(
                    id,
                    chatOperations,
                    messageRepo,
                ),
            )["ChatMessagesViewModel", ChatMessagesViewModel::class.java]
        }

        // includeOutbox shapes both the mediator and the key, so true and false each get their own
        // cached model in the same fragment.
        @JvmStatic
        fun createScheduledViewModel(context: Context, container: Fragment, includeOutbox: Boolean): ScheduleListViewModel {
            val messageRepository = AppServices.getScheduledMessageRepository(context)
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

        // Queues a one-time UploadFcmTokenWorker run carrying the token, possibly null, and the
        // logout flag as input data; saveToken and restartApp both go through here.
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
            // Because the cancel is issued first, this request carries the same tag yet is not
            // among the cancelled ones, so at most this latest upload stays queued.
            WorkManager.getInstance(context).enqueue(Collections.singletonList(request))
        }

        // Derives every field of a chat-list row from one Chat; nothing is cached, so each call
        // recomputes colours, icon, avatar address and date label.
        @JvmStatic
        fun toChatModel(chat: Chat): ChatItemState {
            val direction = chat.direction
            // Direction "ci" or "cim" counts as incoming and "co" as outgoing; any other value,
            // null included, leaves both flags and isCall false.
            val isIncoming =  "ci" == direction || "cim" == direction
            val isOutgoing = "co" == direction
            val isCall = isIncoming || isOutgoing
            // The last message text is read as a duration: "45" gives 45, so an incoming call is
            // not missed, while "hello", an empty text or null gives 0, which marks an incoming
            // call missed.
            val duration = chat.lastMessage.toString().toLongOrNull() ?: 0L
            val miss = isIncoming && duration <= 0

            val title = ChatTexts.title(chat)
            // Colours are keyed by contact id, else phone, else the empty key.
            val colorKey = chat.contact?.id?.toString() ?: chat.phone ?: ""
            // The same key feeds both colour helpers, so a row's accent and tint come from one
            // identity; contact 17 gives key "17", and a contact-less chat uses its phone string.
            val color = AvatarColors.accentColorFor(colorKey)
            val colorLight = AvatarColors.tintColorFor(colorKey)

            // Chats without a contact get the phone icon and empty initials; with a contact, the
            // initials come from its display name.
            val iconRes = if (chat.contact == null) R.drawable.ic_phone_24 else R.drawable.ic_person_24
            val contact = chat.contact
            val iconText = if (contact == null) "" else DimensionBindingAdapters.contactDisplayName(contact).initials()

            val avatarM: Avatar? = chat.contact?.avatar
            var avatar = if (chat.contact == null || avatarM == null) null else avatarM.href
            // Contact-less chats and contacts without an avatar end up with an empty string rather
            // than null; a relative href, one without a scheme, is prefixed with the service's
            // base address, while an absolute one is kept as is.
            if (avatar == null) {
                avatar = ""
            } else if (!Uri.parse(avatar).isAbsolute) {
                avatar = "https://my.service.example/$avatar"
            }

            // Only mute equal to 1 counts as muted; null or any other number does not. A null
            // pinned flag reads as not pinned.
            val isMuted = chat.mute != null && chat.mute == 1
            val isPinned = chat.pinned ?: false
            val unread = chat.unread
            // The badge shows only a positive unread count: 3 gives 3, while 0, a negative count
            // or null give no badge.
            val badge = if (unread != null && unread > 0) chat.unread else null
            // A null last message is parsed as an empty string, so MediaParser always gets text.
            val lastMessage = MediaParser.parseMedia(chat.lastMessage ?: "")

            val timeFormat: TimeFormat = DateDefaults.timeFormat
            // A missing updatedAt is passed as an empty string. withTime is switched off before
            // formatInput(null) builds the label, so the label is made with it off.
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

        // Queues a token upload with no token and the logout flag set. It hides the soft keyboard
        // when called from an activity with a focused view, then relaunches the package's launch
        // activity.
        @JvmStatic
        fun restartApp(context: Context) {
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
            // CLEAR_TASK only takes effect together with NEW_TASK; the pair drops the current
            // task's activities so the launch activity starts as the new root, and NEW_TASK also
            // lets a non-activity context start it.
            nextIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(nextIntent)
        }

        // Level 2 is written with Log.v and level 3 with Log.d, both under the "Paging" tag; these
        // numbers match Android's Log.VERBOSE and Log.DEBUG constants. Any other level, such as 4,
        // throws IllegalArgumentException instead of being dropped.
        @JvmStatic
        fun logPaging(debugLevel: Int, message: String) {
            when (debugLevel) {
                2 -> Log.v("Paging", message, null)
                3 -> Log.d("Paging", message, null)
                else -> {
                    throw IllegalArgumentException(
                        "debug level $debugLevel is requested but Paging only supports "
                                + "default logging for level 2 (DEBUG) or level 3 (VERBOSE)",
                    )
                }
            }
        }

    }
}
