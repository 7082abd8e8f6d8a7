package app.upload

import android.content.DialogInterface

/** The upload dialog's cancel button: stops the running upload (the dialog then closes by itself). */
class UploadCancelClickListener(private val fragment: UploadFileDialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.uploadJob?.cancel()
    }
}
