/*
 * Hands every upload UI state the view model emits to applyState.
 */
package app.upload

suspend fun collectUploadStateJob(fragment: UploadFileDialogFragment) {
    fragment.viewModel.uploadStateFlow.collect { state ->
        fragment.applyState(state)
    }
}
