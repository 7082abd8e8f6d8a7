package app.avatar

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.startup.resultUiCoroutine
import com.obbefen.app.MainActivity
import com.obbefen.app.image.GetImage
import kotlinx.coroutines.launch

/**
 * The drawer avatar's choices (kind 1): 0 opens GetImage for a new photo, whose result
 * MainMenuCallbacks uploads; 1 removes the photo on the server.
 */
class AvatarCallback(private val kind: Int, private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(choice: Int) {
        when (choice) {
            0 -> activity.activityResultLauncher.launch(Intent(activity, GetImage::class.java))
            else -> activity.viewModel.viewModelScope.launch { resultUiCoroutine(activity.viewModel) }
        }
    }
}
