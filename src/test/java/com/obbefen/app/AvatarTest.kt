package com.obbefen.app

import app.auth2.ApiServerRule
import android.os.Looper
import app.auth2.AppServices
import app.avatar.AvatarCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 12: the drawer avatar's "remove the photo" choice deletes the avatar on the server. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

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
