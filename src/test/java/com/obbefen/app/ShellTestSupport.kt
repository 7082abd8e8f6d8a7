package com.obbefen.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.lifecycle.ProcessLifecycleOwner
import app.auth2.AppServices
import app.auth2.closedAfterTest
import com.obbefen.app.core.socket.SocketService
import io.github.centrifugal.centrifuge.ClientState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The shell tests' waits: the main looper runs until [done] holds or 10 s pass. */
fun waitFor(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue(what, System.currentTimeMillis() < deadline)
        Thread.sleep(20)
    }
}

fun signInDemo() {
    runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
}

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()

/** Signs "demo" in as the sign-in screen does and starts the main screen. */
fun startMainSignedIn(): MainActivity = signInDemo().let { startMain() }

/**
 * The main screen with its live socket connected. On a device the manifest's startup provider
 * attaches ProcessLifecycleOwner (the socket connects when the process comes to the foreground);
 * Robolectric runs no providers.
 */
fun startMainLive(): MainActivity {
    ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java)
        .invoke(null, RuntimeEnvironment.getApplication())
    signInDemo()
    live = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest()
    waitFor("the socket connects") { SocketService.instance?.socketClient?.state == ClientState.CONNECTED }
    return live!!.get()
}

private var live: ActivityController<MainActivity>? = null

/** Closes the main screen of [startMainLive]: its socket disconnects and its collectors end. */
fun closeLive() {
    live?.pause()?.stop()?.destroy()
    live = null
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))  // ProcessLifecycleOwner stops 700 ms later
}

/** Waits until the app starts [activity] (other starts, as the permission request, are passed over). */
fun waitForStart(activity: Class<*>) {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    waitFor("${activity.simpleName} starts") {
        generateSequence { app.nextStartedActivity }.any { it.component?.className == activity.name }
    }
}
