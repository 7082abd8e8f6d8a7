/*
 * Packs the menu's title, description, labels, icons and option ids into a ContextMenuDialog's
 * argument bundle and shows the dialog under a fixed tag.
 */
package app.chat.messages

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.contextmenu.ContextMenuDialog

/** Opens the options menu dialog; the chosen option's id comes back as a fragment result (extra_data). */
object ContextMenus {
    fun showContextMenu(
        fragmentManager: FragmentManager,
        title: String?,
        description: String?,
        labels: List<String>,
        icons: List<Int>,
        ids: List<Int>,
        requestKey: String?,
    ) {
        val dialog = ContextMenuDialog()
        dialog.arguments = Bundle().apply {
            // A null requestKey falls back to the dialog's own name, and a null title or
            // description becomes an empty string.
            putString("request_key", requestKey ?: "ContextMenuDialog")
            putString("arg_title", title ?: "")
            putString("arg_description", description ?: "")
            // Bundle takes only ArrayList here, so each List is copied into one.
            putStringArrayList("arg_items", ArrayList(labels))
            putIntegerArrayList("arg_icons", ArrayList(icons))
            putIntegerArrayList("arg_ids", ArrayList(ids))
        }
        dialog.show(fragmentManager, "ContextMenuDialog")
    }
}
