/*
 * Inflates the editor's toolbar menu, restyles and re-enables its save action view each time the
 * menu is prepared, and sends a selected save item to the view model.
 */
package app.customfields.edit

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.TextView
import androidx.core.view.MenuProvider
import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import obbefen.com.textmagicmessenger.R
import util.dpToPx

/**
 * The custom field editor's menu: one save item, enabled while the name is not blank; a tap saves
 * the field.
 */
class EditCustomFieldMenuProvider(private val fragment: EditCustomFieldFragment) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Reuses the template editor's menu; onPrepareMenu needs its save item to carry a TextView
        // action view.
        menuInflater.inflate(R.menu.create_template, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        val saveItem = menu.findItem(R.id.menu_action_save)
        val saveText = saveItem.actionView as TextView
        // This is read only when the menu is prepared, so the menu must be invalidated for a name
        // change to show.
        saveItem.isEnabled = fragment.createViewModel().uiState.value.isTagNameNotBlank
        saveText.setTextAppearance(R.style.TextAppearance_ActionMenu)
        saveText.setPadding(fragment.dpToPx(16.0f, false), 0, fragment.dpToPx(16.0f, false), 0)
        saveText.text = saveItem.title
        saveText.isEnabled = saveItem.isEnabled
        // Taps reach the action view rather than the item, so the view copies the item's enabled
        // flag.
        saveText.isClickable = saveItem.isEnabled
        saveText.setOnClickListener(EditCustomFieldClickListener(fragment, 1))
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != R.id.menu_action_save) return false
        fragment.createViewModel().saveCustomField()
        return true
    }
}
