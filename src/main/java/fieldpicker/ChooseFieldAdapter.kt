package fieldpicker

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CountryItemBinding
import app.list.PagingAdapter
import com.obbefen.app.core.entity.CustomField
import obbefen.com.textmagicmessenger.R

/** The field picker's rows (ChooseFieldDialog): one line per custom field; a tap hands the field to callback. */
class ChooseFieldAdapter(diffCallback: DiffUtil.ItemCallback<*>) :
    PagingAdapter<CustomField, RecyclerView.ViewHolder>(diffCallback) {
    /** Gets the tapped field. */
    @JvmField var callback: ((Any?) -> Any?)? = null

    override fun getItemType(i: Int): Int = R.layout.simple_field

    override fun bindItem(holder: RecyclerView.ViewHolder, item: CustomField, binding: ViewDataBinding) {
        (binding as CountryItemBinding).setLabel(item.name.orEmpty())
        binding.root.setOnClickListener { callback?.invoke(item) }
    }
}
