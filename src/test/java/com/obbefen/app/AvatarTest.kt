/*
 * Drives the drawer avatar's dialog with Robolectric activity controllers and checks the server's
 * avatar and upload records. The rule starts signed out; chooseInTheAvatarDialog signs demo in
 * before building MainActivity and taps a dialog item by position. In the gallery test, each
 * started activity is built from the recorded intent, and its result is handed back by hand to the
 * activity that started it. Controllers are kept in fields so close can tear down whatever a test
 * built.
 */
package com.obbefen.app

import app.auth2.ApiServerRule
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.obbefen.app.image.GetImage
import com.yalantis.ucrop.UCropActivity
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
import org.robolectric.annotation.GraphicsMode

/** The drawer avatar's choices: a photo chosen from the gallery is cropped square and uploaded, "delete the photo" deletes it on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server
    /**
     * A getter, so each read sees the server's current state for demo.
     */
    private val demo get() = server.state.users.values.first { it.get("username").asString == "demo" }
    private var main: ActivityController<MainActivity>? = null
    private var picker: ActivityController<GetImage>? = null
    private var cropper: ActivityController<UCropActivity>? = null

    @After
    fun close() {
        // Torn down in reverse of start order; controllers never built stay null and are skipped.
        cropper?.pause()?.stop()?.destroy()
        picker?.pause()?.stop()?.destroy()
        main?.pause()?.stop()?.destroy()
    }

    /** Signs demo in, opens the main screen and taps the drawer's avatar; [item] of its choices is tapped. */
    private fun chooseInTheAvatarDialog(item: Int): MainActivity {
        signInDemo()
        // setup takes the activity through create, start and resume; the controller is kept for
        // close.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        // Runs queued main-thread work so the drawer is ready before its avatar is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        activity.binding!!.mainNav.avatarBinding.root.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        return activity
    }

    @Test
    fun deletingThePhotoDeletesTheAvatar() {
        // Gives demo an avatar first, so the delete has one to remove.
        demo.addProperty("avatar", "avatars/demo.png")
        chooseInTheAvatarDialog(2)  // take a photo, choose from the gallery, delete the photo
        // Delete leaves the avatar as a JSON null.
        waitFor("the server holds no avatar") { demo.get("avatar").isJsonNull }
    }

    @Test
    fun aPhotoChosenFromTheGalleryBecomesTheAvatar() {
        val activity = chooseInTheAvatarDialog(1)  // "Choose from the gallery"
        // Android starts GetImage for the drawer's request; GetImage opens the system picker.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The theme is set before setup, so it is in place when the activity's views are created.
        val getImage = Robolectric.buildActivity(GetImage::class.java, request.intent).also { picker = it; it.get().setTheme(R.style.AppTheme) }.setup().get()
        val gallery = shadowOf(getImage).nextStartedActivityForResult
        assertNotNull("GetImage opens a picker", gallery)
        // The picker intent is wrapped in a chooser; its inner intent must ask for any image type.
        assertEquals("the picker offers images", "image/*", gallery.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
        // The user picks a photo wider than tall; GetImage hands it to the cropper (ucrop), which crops it square.
        val photo = File(activity.cacheDir, "images/me.png").apply { parentFile!!.mkdirs() }
        // A 300 by 200 solid blue PNG, wider than tall, stands as the picked photo.
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(getImage).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(getImage).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component?.className)
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).also { this.cropper = it }.setup().get()
        waitFor("the crop screen offers its crop button") { cropper.findViewById<View>(com.yalantis.ucrop.R.id.menu_crop)?.isShown == true }
        // Draws the window once into an off-screen bitmap, so the crop screen's views go through a
        // draw pass before crop is tapped.
        cropper.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        cropper.findViewById<View>(com.yalantis.ucrop.R.id.menu_crop)!!.performClick()
        waitFor("the cropper finishes") { cropper.isFinishing }
        // The cropper's result code and intent are passed back to GetImage as Android would.
        shadowOf(getImage).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        waitFor("GetImage returns the cropped photo") { getImage.isFinishing }
        val cropped = File(shadowOf(getImage).resultIntent.getStringExtra("extra_file_path")!!)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(cropped.path, it) }
        // A 300 by 200 photo is cut to 200 by 200, its shorter side.
        assertEquals("the photo is cropped square", 200 to 200, size.outWidth to size.outHeight)
        // The cropped file's size identifies its upload record on the server below.
        val croppedSize = cropped.length().toInt()
        // Handing GetImage's result to the main activity starts the avatar upload.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(getImage).resultIntent)

        // Both must hold: a non-null avatar on demo and a user upload whose size equals the
        // cropped file's.
        waitFor("the server holds the new avatar") { demo.get("avatar")?.isJsonNull == false && server.state.uploads.any { it.get("for").asString == "user" && it.get("size").asInt == croppedSize } }
    }
}
