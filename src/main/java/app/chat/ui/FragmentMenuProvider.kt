package app.chat.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment

/**
 * The toolbar menu of a screen, added to the activity for the screen's view lifecycle. Each
 * screen that uses it (kind tells them apart: 0 chat, 1 chats, 2 media preview, 3 chat search,
 * and the screens of other parts) keeps its own menu code by implementing MenuProvider; this
 * provider hands every call to it.
 */
class FragmentMenuProvider(@JvmField val host: Fragment, @JvmField val kind: Int) : MenuProvider {

    private val screenMenu: MenuProvider
        get() = host as MenuProvider

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = screenMenu.onCreateMenu(menu, menuInflater)

    override fun onPrepareMenu(menu: Menu) = screenMenu.onPrepareMenu(menu)

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = screenMenu.onMenuItemSelected(menuItem)

    override fun onMenuClosed(menu: Menu) = screenMenu.onMenuClosed(menu)
}
