package com.obbefen.app

import app.auth2.ApiServerRule
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import app.auth2.AppServices
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.RemoteMessage
import com.obbefen.app.service.FirebaseService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A new push token is registered with the server for the signed-in user; a push for a chat
 * shows a notification that opens that chat; signed out, none is shown.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    private fun push(): NotificationManager {
        val service = Robolectric.setupService(FirebaseService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("chatId", "7").addData("title", "+12015001111").addData("message", "See you at six").build())
        return RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Test
    fun aPushShowsTheChatNotification() {
        runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
        val shown = shadowOf(push()).allNotifications
        assertEquals(1, shown.size)
        val opens = shadowOf(shown[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertTrue(opens.data.toString().endsWith("chat_id=7"))
    }

    @Test
    fun signedOutNoNotification() {
        assertTrue(shadowOf(push()).allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsRegisteredWithTheServer() {
        // The upload waits for a connection with working internet (its constraint): the device has one.
        val network = api.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NET_CAPABILITY_INTERNET); shadowOf(it).addCapability(NET_CAPABILITY_VALIDATED) })
        // On a device the manifest's startup provider sets WorkManager up; Robolectric runs no providers.
        WorkManagerImpl.setDelegate(WorkManagerImpl(api.context, Configuration.Builder().build()))
        signInDemo()
        Robolectric.setupService(FirebaseService::class.java).onNewToken("t1")
        waitFor("the token reaches the server") { server.state.pushTokens.containsKey("t1") }
        assertEquals("g", server.state.pushTokens["t1"])
        WorkManagerImpl.setDelegate(null)
    }
}
