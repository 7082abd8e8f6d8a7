package app.coroutine

import accountdetails.deleteAvatar
import app.account.edit.removePhoto
import app.recipients.AppContainer
import com.obbefen.app.settings.account_details.AccountDetailsFragment
import com.obbefen.app.settings.edit_account.EditAccountFragment

/**
 * The avatar dialog's choice on the account screen (kind 8): 0 takes a photo, 1 picks one from the
 * gallery (both through the fragment's picker), 2 deletes the avatar. On the edit-profile form
 * (kind 9) the same choices pick the new photo or take the photo off the form; the save then
 * uploads or deletes it.
 */
class DeleteAvatarAction(private val kind: Int, private val target: Any) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (kind) {
            9 -> {
                val fragment = target as EditAccountFragment
                when (which) {
                    0 -> fragment.activityResultLauncher.launch(
                        AppContainer.createIntent(fragment.requireContext(), "action_from_camera", 10485760L, false)
                    )
                    1 -> fragment.activityResultLauncher.launch(
                        AppContainer.createIntent(fragment.requireContext(), "action_from_gallery", 10485760L, false)
                    )
                    else -> fragment.viewModel.removePhoto()
                }
            }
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
