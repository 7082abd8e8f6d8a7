package app.dialogs

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import obbefen.com.textmagicmessenger.R

object DialogUtils {
    /**
     * The avatar's options: take a photo, choose one from the gallery and, when there is an avatar,
     * delete it. [onChoice] gets the option (0 camera, 1 gallery, 2 delete).
     */
    @JvmStatic
    fun showDeleteAvatarDialog(context: Context, hasAvatar: Boolean, onChoice: (Int) -> Unit) {
        val options = mutableListOf(context.getString(R.string.avatar_take_photo), context.getString(R.string.avatar_choose_photo))
        if (hasAvatar) options.add(context.getString(R.string.avatar_delete_photo))
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.avatar_title)
            .setItems(options.toTypedArray()) { _, which -> onChoice(which) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
