/*
 * Handles two inputs for MainActivity: the result of a launched activity that returns a file path,
 * and bottom navigation bar selections. A returned path becomes an upload file, uiState is set to
 * a pending avatar result, and uploadAvatar then runs in the view model's coroutine scope. A tab
 * selection first unwinds the back stack to home_fragment and then navigates to the chosen
 * destination.
 */
package app.startup

import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import com.google.android.material.navigation.NavigationBarView
import app.entity.serializers.LoadingResult
import app.navigation.navigateSafely
import app.recipients.AppContainer
import com.obbefen.app.MainActivity
import com.obbefen.app.core.util.AppUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R
import java.io.File

class MainMenuCallbacks(
    val activity: MainActivity,
) : ActivityResultCallback<ActivityResult>, NavigationBarView.OnItemSelectedListener {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled result, or one without the "extra_file_path" extra, changes nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            val filePath = result.data?.getStringExtra("extra_file_path")

            if (filePath != null) {
                val viewModel = activity.viewModel

                val file = AppUtils.createUploadFile(
                    activity,
                    File(filePath),
                )

                // This is set before the launch, so uiState already shows the pending avatar
                // change when uploadAvatar starts.
                viewModel.uiState.update { it.copy(changeAvatarResult = LoadingResult(null)) }

                // viewModelScope keeps the upload running across activity recreation and cancels
                // it when the view model is cleared.
                viewModel.viewModelScope.launch {
                    viewModel.uploadAvatar(file)
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = activity.navController

        // Pops back to home_fragment and keeps it on the stack, so each tab opens directly above
        // home instead of stacking on the previous tab.
        navController.popBackStack(R.id.home_fragment, false)

        when (item.itemId) {
            R.id.home_fragment -> {
                navController.popBackStack(R.id.home_fragment, false)
                return true
            }
            R.id.chats_fragment -> {
                navController.navigateSafely(AppContainer.toChats())
                return true
            }
            R.id.contacts_pager_fragment -> {
                // The !! throws if NavItem.CONTACTS has no destination.
                navController.navigate(NavItem.CONTACTS.destination!!)
                return true
            }
            R.id.history_pager_fragment -> {
                navController.navigateSafely(AppContainer.toHistory())
                return true
            }
            R.id.templates_fragment -> {
                navController.navigateSafely(ActionOnlyNavDirections(R.id.to_templates))
                return true
            }
        }

        // An unknown item id returns false, so the bar does not mark that item as selected, but
        // the back stack has already been popped to home.
        return false
    }

}
