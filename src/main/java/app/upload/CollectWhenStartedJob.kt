/*
 * Collects upload states only while the dialog's view is at least STARTED, stopping on stop and
 * restarting on the next start.
 */
package app.upload

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

suspend fun collectWhenStartedJob(fragment: UploadFileDialogFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { collectUploadStateJob(fragment) }
    }
}
