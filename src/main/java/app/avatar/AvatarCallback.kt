package app.avatar

import androidx.lifecycle.viewModelScope
import app.recipients.AppContainer
import app.startup.resultUiCoroutine
import com.obbefen.app.MainActivity
import kotlinx.coroutines.launch

/**
 * The drawer avatar's choices (kind 1): 0 takes a photo, 1 picks one from the gallery (both through
 * GetImage, whose result MainMenuCallbacks uploads); 2 removes the photo on the server.
 */
class AvatarCallback(private val kind: Int, private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(choice: Int) {
        when (choice) {
            0 -> activity.activityResultLauncher.launch(AppContainer.createIntent(activity, "action_from_camera", 10485760L, false))
            1 -> activity.activityResultLauncher.launch(AppContainer.createIntent(activity, "action_from_gallery", 10485760L, false))
            else -> activity.viewModel.viewModelScope.launch { resultUiCoroutine(activity.viewModel) }
        }
    }
}
