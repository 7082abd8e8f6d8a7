package app.startup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth2.NotificationHelper
import app.data.TokenRepository
import app.recipients.AppContainer
import com.obbefen.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The shell's coroutines. Each name is a suspend function for the Kotlin callers
// (`launch { UnreadCountLoader(vm) }`) and a class of the same name for the Java callers, which
// hand `new UnreadCountLoader(vm, null)` to launch as its block.

@Suppress("UNCHECKED_CAST")
private fun block(lambda: Any): suspend CoroutineScope.() -> Unit = lambda as suspend CoroutineScope.() -> Unit

/** While the activity exists: the socket, the socket's system events and the state observers. */
suspend fun CollectWhenCreated(activity: MainActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.CREATED, block(MainStartupCoroutine(activity, null)))
}

/** While the activity exists: the session token and incoming messages. */
suspend fun ActivityCreatedCollector(activity: MainActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.CREATED, block(SecondaryStartupCoroutine(activity, null)))
}

/** While the activity is started: the socket service and the message count for the review. */
suspend fun ActivityStartedCollector(activity: MainActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED, block(LaunchCoroutines(activity, null)))
}

/** A null token (signed out elsewhere) logs out; a token (re)connects the socket with it. */
suspend fun ActivityStartup(activity: MainActivity) {
    activity.viewModel.authToken.collect(MainEventHandler(activity, 1))
}

class ActivityStartup(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ActivityStartup(activity)
}

/** Pushes that arrive while the app runs, and new messages over the socket. */
suspend fun SocketConnector(activity: MainActivity) = coroutineScope {
    launch { NotificationHelper.notificationEvents.collect(MainEventHandler(activity, 3)) }
    launch {
        AppContainer.socketManager().events
            .filter { it.type == "messageIncoming" || it.type == "chatRead" }
            .collect(MainEventHandler(activity, 2))
    }
}

class SocketConnector(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { SocketConnector(activity) }
}

/** Loads the signed-in user for the drawer. */
suspend fun InitialDataLoader(viewModel: MainViewModel) {
    viewModel.reloadUser()
}

/** Asks the server for the newest version; a newer one shows the update dialog. */
suspend fun AppUpdateChecker(viewModel: MainViewModel, versionCode: Int) {
    try {
        if (viewModel.checkAppVersion(versionCode)) {
            viewModel.uiState.update { it.copy(hasUpdate = true) }
        }
    } catch (e: Exception) {
        android.util.Log.e("AppUpdateChecker", "versions", e)
    }
}

/** The unread total for the chats tab's badge. */
suspend fun UnreadCountLoader(viewModel: AppSettings) {
    viewModel.loadUnreadCount()
}

class UnreadCountLoader(private val viewModel: AppSettings, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = UnreadCountLoader(viewModel)
}

/** "Not now" on the update dialog: the time is kept and the prompt goes away. */
class TimedWait(private val viewModel: AppSettings, private val time: Long, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.saveUpdatePromptTime(time)
        viewModel.uiState.update { it.copy(hasUpdate = false) }
    }
}

/** Log out: by hand from the drawer, or forced by the socket's systemExit. */
class ConditionalRefresh(private val viewModel: AppSettings, private val deleteRemoteToken: Boolean, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.logout(deleteRemoteToken)
    }
}

/** With a valid session the stored push token is registered with the server again. */
class FcmTokenRefresher(private val viewModel: AppSettings, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.tokenSource.source
        val token = repository.dataStore.data.first()[TokenRepository.TOKEN_KEY] ?: return
        try {
            repository.uploadToken(token)
        } catch (e: Exception) {
            android.util.Log.e("FcmTokenRefresher", "uploadToken", e)
        }
    }
}

/** The account changed on the server: the user is loaded again when it is this user. */
class FcmTokenSync(private val username: String?, private val viewModel: AppSettings, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current = viewModel.uiState.value.authUser?.username
        if (username == null || current == null || username == current) {
            viewModel.reloadUser()
        }
    }
}

/** A message for a chat that is not open: its chat is loaded again and so is the unread total. */
class MarkAsReadRunner(private val viewModel: AppSettings, private val chatId: Int, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (chatId >= 0) {
            try {
                viewModel.chatOperations.saveChats(listOf(viewModel.chatOperations.getChatById(chatId)))
            } catch (e: Exception) {
                android.util.Log.e("MarkAsReadRunner", "chat $chatId", e)
            }
        }
        viewModel.loadUnreadCount()
    }
}
