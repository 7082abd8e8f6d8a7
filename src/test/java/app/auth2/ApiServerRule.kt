package app.auth2

import android.content.Context
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import stubs.server.ApiServer

/**
 * Starts the replacement API server, points the app at it and drops the singletons AppServices
 * made for an earlier server; the seeded user "demo" is signed in when [signIn] is set.
 */
class ApiServerRule(private val signIn: Boolean = true) : ExternalResource() {
    lateinit var server: ApiServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = ApiServer.start(0)
        System.setProperty("app.api.url", server.url())
        System.setProperty("app.socket.url", server.socketUrl())
        forget()
        runBlocking {
            AppServices.getUserRepository(context)
            AppServices.authRepository.clearSession()
            if (signIn) AppServices.getUserRepository(context).signIn("demo", "demo1234", "", "")
        }
        // Opened now: a Room flow that starts while another thread opens the database can be left
        // without its table triggers, and then never sees that thread's writes.
        AppServices.getDatabase(context).openHelper.writableDatabase
    }

    override fun after() {
        // Frames the test's screens still wait for run now; Robolectric would otherwise run them in the next test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        closeScreens()
        // The live socket ends with its server: a client left connected would dial the closed port again and again.
        com.obbefen.app.core.socket.SocketService.instance?.disconnect()
        // The WorkManager a test set up and the Application's own coroutines belong to the test's Application.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        (context as? com.obbefen.app.App)?.scope?.cancel()
        AppServices.database?.close()
        forget()
        server.close()
    }

    private fun forget() {
        // Each test's Application is a new process, so the app's one DataStore is made again for it: the last one may
        // still wait to run an edit on the previous test's main looper, which Robolectric has dropped.
        AppServices.dataStore.javaClass.getDeclaredField("INSTANCE").run { isAccessible = true; set(AppServices.dataStore, null) }
        // FileProvider keeps the folders of the first Application it served; each test's Application has its own.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; get(null) } as MutableMap<*, *>).clear()
        // A profile save leaves this set until the server's systemExit that follows it (a process-wide flag).
        com.obbefen.app.core.socket.SocketService.isRunning = false
        AppServices.api = null
        AppServices.authRepository = null
        AppServices.database = null
        AppServices.userRepository = null
        AppServices.chatOperations = null
        AppServices.contactRepository = null
        AppServices.contactListRepository = null
        AppServices.fieldsRepository = null
        AppServices.templateRepository = null
        AppServices.messageRepository = null
        AppServices.messageCleanupRepository = null
        AppServices.scheduledMessageRepository = null
        AppServices.preferenceKeys = null
        AppServices.tokenRepository = null
        AppServices.sendMessageUseCase = null
        AppServices.dataExportRepository = null
        AppServices.cacheDatabaseHolder = null
        AppServices.readFlagsFetcher = null
        AppServices.readFlagsFetcherCopy = null
    }
}

/** The screens the tests' helpers opened; each test closes them at its end (ApiServerRule, the older version's tests). */
private val opened = mutableListOf<ActivityController<*>>()

/** Keeps this screen to be closed when the test ends. */
fun <C : ActivityController<*>> C.closedAfterTest(): C = also { opened += it }

/**
 * Closes the kept screens still open, the newest first (paused, stopped and destroyed as far as each got), so that
 * their collectors, their socket and their requests end with the test that opened them; the process lifecycle
 * stops 700 ms after the last screen.
 */
fun closeScreens() {
    val screens = opened.reversed()
    opened.clear()
    screens.forEach { it.close() }
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}
