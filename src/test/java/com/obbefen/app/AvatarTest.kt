package com.obbefen.app

import android.os.Looper
import app.auth2.AppServices
import app.avatar.AvatarCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** Job 12: the drawer avatar's "remove the photo" choice deletes the avatar on the server. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty("app.api.url", server.url())
        System.setProperty("app.socket.url", server.socketUrl())
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun removingThePhotoDeletesTheAvatar() {
        val demo = server.state.users.values.first { it.get("username").asString == "demo" }
        demo.addProperty("avatar", "avatars/demo.png")
        runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        AvatarCallback(1, main).invoke(1)

        val deadline = System.currentTimeMillis() + 10_000
        while (!demo.get("avatar").isJsonNull && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the server holds no avatar", demo.get("avatar").isJsonNull)
    }
}
