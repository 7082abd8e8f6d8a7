package app.upload

import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.update
import com.obbefen.app.core.upload.UploadUiState

// Converts the uploaded byte count into a percentage (capped at 100) and stores it in the UI state
fun uploadProgressUpdater(totalSize: Long, viewModel: UploadViewModel): (Result<*>) -> Unit = { result ->
    val uploaded = result.data as Long?
    val progress = ((uploaded ?: 0L) * 100L / totalSize.coerceAtLeast(1L))
        .toInt()
        .coerceAtMost(100)

    viewModel.uploadState.update { current ->
        (current as UploadUiState).copy(progress = progress)
    }
}
