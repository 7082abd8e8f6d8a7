/*
 * Pages custom fields into rows of a single layout, labelling each row with the field's name. Each
 * bind attaches a click listener of kind 4 that carries this adapter and the field.
 */
package app.di2

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CountryItemBinding
import app.list.PagingAdapter
import app.unsubs.UnsubClickListener
import com.obbefen.app.core.entity.CustomField
import obbefen.com.textmagicmessenger.R

/** The field picker's rows: one line per custom field; a tap hands the field to onFieldClick. */
class CustomFieldsSelectionAdapter(
    diffCallback: DiffUtil.ItemCallback<CustomField>,
    @JvmField val onFieldClick: (CustomField) -> Unit,
) : PagingAdapter<CustomField, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Every position uses simple_field, so the index is never read.
     */
    override fun getItemType(i: Int): Int = R.layout.simple_field

    /**
     * The cast means simple_field must inflate a CountryItemBinding. A null name shows as an empty
     * label.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, item: CustomField, binding: ViewDataBinding) {
        (binding as CountryItemBinding).setLabel(item.name.orEmpty())
        // The listener is set again on each bind, so a recycled row drops the field it showed
        // before.
        binding.root.setOnClickListener(UnsubClickListener(this, 4, item))
    }
}
