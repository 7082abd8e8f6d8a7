package app.chat.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.bulkmessage.deleteSession
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R

/**
 * The toolbar menu of a screen, added to the activity for the screen's view lifecycle. Each
 * screen that uses it (kind tells them apart: 0 chat, 1 chats, 2 media preview, 3 chat search,
 * and the screens of other parts) keeps its own menu code by implementing MenuProvider; this
 * provider hands every call to it. Kind 22 (bulk message details) has its menu here: delete the
 * session after a confirmation. A screen with neither shows no menu.
 */
class FragmentMenuProvider(@JvmField val host: Fragment, @JvmField val kind: Int) : MenuProvider {

    private val screenMenu: MenuProvider?
        get() = host as? MenuProvider

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val screen = screenMenu
        if (screen != null) screen.onCreateMenu(menu, menuInflater)
        else if (kind == 22) menuInflater.inflate(R.menu.bulk_message_details, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        screenMenu?.onPrepareMenu(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val screen = screenMenu
        if (screen != null) return screen.onMenuItemSelected(menuItem)
        if (kind == 22 && menuItem.itemId == R.id.delete) {
            val fragment = host as BulkMessageDetailsFragment
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(R.string.delete_selected_session_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete_session) { _, _ ->
                    val viewModel = fragment.createViewModel()
                    viewModel.viewModelScope.launch { viewModel.deleteSession() }
                }
                .show()
            return true
        }
        return false
    }

    override fun onMenuClosed(menu: Menu) {
        screenMenu?.onMenuClosed(menu)
    }
}
