package app.customfields

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AvatarColors
import app.databinding.CardDetailsBaseBinding
import app.list.SelectableAdapter
import com.obbefen.app.core.entity.CustomField
import obbefen.com.textmagicmessenger.R

/**
 * The custom fields screen's rows: a selectable card per field, its icon on the field's colour as
 * the templates and lists show theirs (a picked row flips it over); a tap outside selection opens
 * the field.
 */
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
        // The colours come from the id, so a field keeps them across binds.
        binding.setLeadingTint(AvatarColors.tintColorFor(field.id.toString()))
        binding.setBadgeColor(AvatarColors.accentColorFor(field.id.toString()))
        binding.setLeadingIcon(ContextCompat.getDrawable(binding.root.context, R.drawable.custom_fields_icon))
    }

    override fun onItemClick(obj: Any, viewHolder: RecyclerView.ViewHolder) {
        if (selectable.isSelecting) super.onItemClick(obj, viewHolder) else onFieldSelected(obj as CustomField)
    }
}
