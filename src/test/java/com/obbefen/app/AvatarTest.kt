package com.obbefen.app

import app.auth2.ApiServerRule
import app.auth2.closedAfterTest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import java.io.File
import org.robolectric.shadows.ShadowDialog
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

/** Job 12: the drawer avatar's choices: a new photo is uploaded, "remove the photo" deletes it on the server. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    @Test
    fun removingThePhotoDeletesTheAvatar() {
        val demo = server.state.users.values.first { it.get("username").asString == "demo" }
        demo.addProperty("avatar", "avatars/demo.png")
        runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()
        shadowOf(Looper.getMainLooper()).idle()

        AvatarCallback(1, main).invoke(1)

        val deadline = System.currentTimeMillis() + 10_000
        while (!demo.get("avatar").isJsonNull && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the server holds no avatar", demo.get("avatar").isJsonNull)
    }

    @Test
    fun aNewPhotoFromTheDrawerBecomesTheAvatar() {
        val main = startMainSignedIn()
        val demo = server.state.users.values.first { it.get("username").asString == "demo" }
        main.binding!!.mainNav.avatarBinding.root.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)  // "change the photo"

        // GetImage hands back the picked (cropped) picture's file.
        val picked = File(main.cacheDir, "images/me.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("extra_file_path", picked.path))

        waitFor("the server holds the new avatar") { demo.get("avatar")?.takeUnless { it.isJsonNull }?.asString?.endsWith("/me.png") == true }
    }
}
