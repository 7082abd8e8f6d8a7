package com.obbefen.app

import app.auth2.ApiServerRule
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.obbefen.app.image.GetImage
import java.io.File
import obbefen.com.textmagicmessenger.R
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Job 12: the drawer avatar's choices: a photo chosen from the gallery is uploaded, "delete the photo" deletes it on the server. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server
    private val demo get() = server.state.users.values.first { it.get("username").asString == "demo" }
    private var main: ActivityController<MainActivity>? = null
    private var picker: ActivityController<GetImage>? = null

    @After
    fun close() {
        picker?.pause()?.stop()?.destroy()
        main?.pause()?.stop()?.destroy()
    }

    /** Signs demo in, opens the main screen and taps the drawer's avatar; [item] of its choices is tapped. */
    private fun chooseInTheAvatarDialog(item: Int): MainActivity {
        signInDemo()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding!!.mainNav.avatarBinding.root.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        return activity
    }

    @Test
    fun deletingThePhotoDeletesTheAvatar() {
        demo.addProperty("avatar", "avatars/demo.png")
        chooseInTheAvatarDialog(2)  // take a photo, choose from the gallery, delete the photo
        waitFor("the server holds no avatar") { demo.get("avatar").isJsonNull }
    }

    @Test
    fun aPhotoChosenFromTheGalleryBecomesTheAvatar() {
        val activity = chooseInTheAvatarDialog(1)  // "Choose from the gallery"
        // Android starts GetImage for the drawer's request; GetImage opens the system picker.
        val request = shadowOf(activity).nextStartedActivityForResult
        val getImage = Robolectric.buildActivity(GetImage::class.java, request.intent).also { picker = it; it.get().setTheme(R.style.AppTheme) }.setup().get()
        val gallery = shadowOf(getImage).nextStartedActivityForResult
        assertNotNull("GetImage opens a picker", gallery)
        assertEquals("the picker offers images", "image/*", gallery.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
        // GetImage's crop step (UCrop 2.2.0 is built on the old support library, absent here) is passed over: GetImage hands back the
        // picked picture's file as it does after cropping.
        val photo = File(activity.cacheDir, "images/me.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(512) { it.toByte() }) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("extra_file_path", photo.path))

        waitFor("the server holds the new avatar") { demo.get("avatar")?.isJsonNull == false && server.state.uploads.any { it.get("for").asString == "user" && it.get("size").asInt == 512 } }
    }
}
