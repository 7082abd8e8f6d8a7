package contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.recipients.AppContainer

/**
 * Picks (and crops) a new avatar image through GetImage: the input is GetImage's action
 * ("action_from_gallery" or "action_from_camera"), the output the picked file's path, or null when
 * the user backed out.
 */
class ResultContract : ActivityResultContract<String, String?>() {
    override fun createIntent(context: Context, input: String): Intent =
        AppContainer.createIntent(context, input, 10485760L, false)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("extra_file_path") else null
}
