package app.contacts

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import obbefen.com.textmagicmessenger.R

/** The photo choices of a contact or list: take one, choose one, and remove the current one. */
object PhotoOptionsDialog {
    const val TAKE = 0
    const val CHOOSE = 1
    const val REMOVE = 2

    fun interface OnPhotoOption {
        fun onPhotoOption(option: Int)
    }

    /** Remove is offered only when there is a photo. */
    @JvmStatic
    fun show(context: Context, hasPhoto: Boolean, callback: OnPhotoOption) {
        val labels = mutableListOf(context.getString(R.string.photo_take), context.getString(R.string.photo_choose))
        if (hasPhoto) labels.add(context.getString(R.string.photo_remove))
        MaterialAlertDialogBuilder(context)
            .setItems(labels.toTypedArray()) { _, which -> callback.onPhotoOption(which) }
            .show()
    }
}
