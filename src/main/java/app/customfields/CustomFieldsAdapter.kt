package app.customfields

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardDetailsBaseBinding
import app.list.SelectableAdapter
import com.obbefen.app.core.entity.CustomField

/** The custom fields screen's rows: a selectable card per field; a tap outside selection opens the field. */
class CustomFieldsAdapter(
    viewModel: CustomFieldsViewModel,
    diffCallback: DiffUtil.ItemCallback<Any>,
    @JvmField val onFieldSelected: (CustomField) -> Unit,
) : SelectableAdapter(viewModel, diffCallback) {
    override fun Any.getItemKey(): Int = (this as CustomField).id

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, obj: Any, binding: ViewDataBinding) {
        super.bindItem(viewHolder, obj, binding)
        val field = obj as CustomField
        (binding as CardDetailsBaseBinding).setLabelText(field.name.orEmpty())
    }

    override fun onItemClick(obj: Any, viewHolder: RecyclerView.ViewHolder) {
        if (selectable.isSelecting) super.onItemClick(obj, viewHolder) else onFieldSelected(obj as CustomField)
    }
}
