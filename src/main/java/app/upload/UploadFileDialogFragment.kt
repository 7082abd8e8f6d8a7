/*
 * Shows upload progress in a dialog whose layout is inflated in onCreateDialog and returned again
 * from onCreateView, so the view lifecycle exists when onViewCreated starts collecting upload
 * states. Each state flows into applyState, which updates the bar and two labels. Once a state
 * carries a success or error result, sendResult posts the attachment as JSON, or the error
 * message, under the request key and dismisses the dialog.
 */
package app.upload

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import android.widget.ProgressBar
import android.widget.TextView
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.upload.UploadUiState
import app.upload.UploadCancelClickListener
import app.json.JsonConfig
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obbefen.app.core.entity.Attachment
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import obbefen.com.textmagicmessenger.R

class UploadFileDialogFragment : DialogFragment() {

    /**
     * Replaced in onCreate by the "request_key" argument, with the same default when that argument
     * is absent.
     */
    private var requestKey = "UploadFileDialog"
    var filePath: String? = null
    val viewModel: UploadViewModel by viewModels { app.callbacks.FactoryDispatcher(30, this).invoke() as androidx.lifecycle.ViewModelProvider.Factory }
    private var contentView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment calls onCreateDialog before onCreateView, so this view is ready when
        // onCreateView returns it.
        contentView = layoutInflater.inflate(R.layout.upload_dialog, null)
        val builder = MaterialAlertDialogBuilder(requireContext(), 0)
            .setTitle(R.string.upload_dialog_tile)
            .setView(contentView!!)
            .setNegativeButton(R.string.cancel, UploadCancelClickListener(this))

        val dialog = builder.create()
        dialog.setOnShowListener(UploadShowListener(this))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestKey = arguments?.getString("request_key") ?: "UploadFileDialog"
        filePath = arguments?.getString("file_path")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { collectWhenStartedJob(this@UploadFileDialogFragment) }
    }

    fun sendResult(attachment: Attachment?, error: String?) {
        val result = Bundle()
        if (attachment != null) {
            // Stamps the attachment with the "file_path" argument, which may be null, before
            // serializing it with JsonConfig.
            val updatedAttachment = attachment.copy(localFilePath = filePath)
            result.putString(
                "extra_attachment",
                Json(builderAction = JsonConfig).encodeToString(Attachment.serializer(), updatedAttachment)
            )
        } else {
            // Only one of the two keys is put in the bundle, and the error may be null.
            result.putString("extra_error", error)
        }
        setFragmentResult(requestKey, result)
        dismiss()
    }

    /** Shows the upload's progress; once the request has ended, hands its attachment or error to sendResult. */
    fun applyState(value: Any?) {
        // Values must be UploadUiState; any other value makes this cast throw.
        val state = value as UploadUiState
        val progressBar: ProgressBar? = dialog?.findViewById(R.id.progressIndicator)
        progressBar?.max = 100
        progressBar?.progress = state.progress
        // With progress 42 the labels read "42%" and "42/100"; nothing updates while the dialog is
        // null.
        dialog?.findViewById<TextView>(R.id.label1)?.text = "${state.progress}%"
        dialog?.findViewById<TextView>(R.id.label2)?.text = "${state.progress}/100"
        val attachment = state.attachment
        // Any other attachment value only refreshes the progress views.
        if (attachment is SuccessResult) {
            sendResult(attachment.data, null)
        } else if (attachment is ErrorResult) {
            sendResult(null, attachment.errorMessage)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
