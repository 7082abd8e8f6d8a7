package app.upload

import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile
import app.data.uploadFile
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * onProgress goes to the repository; every emitted event is passed to onUploadResult.
 */
suspend fun uploadFileJob(
    viewModel: UploadViewModel,
    file: UploadFile,
    onProgress: (Result<*>) -> Unit
) {
    viewModel.messagesRepo
        .uploadFile(onProgress, file)
        .collect { event ->
            viewModel.onUploadResult(event)
        }
}

/** Starts the upload on the IO dispatcher in the view model's scope (the dialog's show listener calls it). */
fun launchUploadFileJob(viewModel: UploadViewModel, file: UploadFile, onProgress: (Result<*>) -> Unit): Job =
    viewModel.viewModelScope.launch(Dispatchers.IO) { uploadFileJob(viewModel, file, onProgress) }
