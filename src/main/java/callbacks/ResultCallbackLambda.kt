package callbacks

import accountdetails.uploadAvatar
import androidx.activity.result.ActivityResultCallback
import com.obbefen.app.settings.account_details.AccountDetailsFragment

/**
 * The account screen's avatar picker result (kind 27): a picked image file is uploaded as the new
 * avatar; no file (the picker was closed) changes nothing.
 */
class ResultCallbackLambda(private val kind: Int, private val target: Any) : ActivityResultCallback<String?> {
    override fun onActivityResult(result: String?) {
        when (kind) {
            else -> {
                val fragment = target as AccountDetailsFragment
                if (result != null) fragment.uploadAvatar(result)
            }
        }
    }
}
