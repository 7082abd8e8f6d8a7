package fieldpicker

import android.text.Editable
import android.text.TextWatcher
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog

/**
 * The field picker's search field: the typed text narrows the list (FieldsViewModel.setQuery) and
 * the clear icon shows only while there is text.
 */
class SearchTextWatcher(private val dialog: ChooseFieldDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        dialog.binding.searchLayout.endIconDrawable?.alpha = if (s.isNullOrEmpty()) 0 else 255
        dialog.getViewModel().setQuery(s?.toString())
    }
}
