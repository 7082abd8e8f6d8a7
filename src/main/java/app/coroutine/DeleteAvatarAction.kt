package app.coroutine

import accountdetails.deleteAvatar
import com.obbefen.app.settings.account_details.AccountDetailsFragment

/**
 * The avatar dialog's choice on the account screen (kind 8): 0 takes a photo, 1 picks one from the
 * gallery (both through the fragment's picker), 2 deletes the avatar.
 */
class DeleteAvatarAction(private val kind: Int, private val target: Any) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (kind) {
            else -> {
                val fragment = target as AccountDetailsFragment
                when (which) {
                    0 -> fragment.activityLauncher.launch("action_from_camera")
                    1 -> fragment.activityLauncher.launch("action_from_gallery")
                    else -> fragment.deleteAvatar()
                }
            }
        }
    }
}
