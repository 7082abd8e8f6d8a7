package app.upload

import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile

/**
 * onProgress goes to the repository; every emitted event is passed to onUploadResult.
 */
suspend fun uploadFileJob(
    viewModel: UploadViewModel,
    file: UploadFile,
    onProgress: (Result) -> Unit
) {
    viewModel.messagesRepo
        .uploadFile(onProgress, file)
        .collect { event ->
            viewModel.onUploadResult(event)
        }
}
