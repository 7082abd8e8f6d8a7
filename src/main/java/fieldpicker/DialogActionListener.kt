package fieldpicker

import android.view.View
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog

/**
 * The field picker's buttons, by kind: 0 the close icon (dismisses), 1 the search field's clear
 * icon (empties the search), 2 and 3 the list's header and footer (retry a failed load).
 */
class DialogActionListener(private val dialog: ChooseFieldDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.binding.searchInput.setText("")
            else -> dialog.adapter.retry()
        }
    }
}
