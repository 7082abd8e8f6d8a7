/*
 * Renders SenderItem pages in three layouts chosen per item. The externally set selectedItem is
 * read only while binding. It drives the header's number and the checked radio, so a new choice
 * appears once rows are rebound.
 */
package app.dispatch5

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.list.PagingAdapter
import app.mydata.ui.AbstractDualTextBinding
import app.mydata.ui.AbstractRadioItemBinding
import app.mydata.ui.AbstractTextBinding
import app.startup.ItemDiffCallback
import app.unsubs.UnsubClickListener
import com.obbefen.app.core.entity.SenderItem
import obbefen.com.textmagicmessenger.R

/**
 * The sender source picker's rows: the header (the country and its current number), group titles,
 * and a radio row per source; tapping a source selects it (UnsubClickListener kind 12) and hands it
 * to [onItemClick].
 */
class SenderSourceAdapter(@JvmField val onItemClick: (SenderItem) -> Unit) :
    PagingAdapter<SenderItem, RecyclerView.ViewHolder>(ItemDiffCallback(23)) {

    /** The source shown as chosen. */
    @JvmField
    var selectedItem: SenderItem? = null

    override fun getItemType(i: Int): Int {
        // A null item, such as a placeholder, falls through to the plain source layout.
        val item = peekItem(i) as SenderItem?
        return when {
            item?.isHeader == true -> R.layout.item_sender_source_header
            item?.isGroup == true -> R.layout.item_sender_source_group
            else -> R.layout.item_sender_source
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: SenderItem, binding: ViewDataBinding) {
        when {
            item.isHeader -> {
                val header = binding as AbstractDualTextBinding
                header.firstTextView.text = item.countryName
                // Before any selection the header shows its own number, and afterwards the chosen
                // one.
                header.secondTextView.text = selectedItem?.phoneNumber ?: item.phoneNumber
            }
            item.isGroup -> (binding as AbstractTextBinding).setText(item.groupName)
            else -> {
                val row = binding as AbstractRadioItemBinding
                // The group name shows only when there is no number. For example, number null and
                // group "Shared" gives "Shared", and both null gives "".
                row.setText(listOfNotNull(item.phoneNumber, item.groupName.takeIf { item.phoneNumber == null }).joinToString())
                // The radio is checked by matching numbers, not by object identity.
                row.radioButton.isChecked = item.phoneNumber == selectedItem?.phoneNumber
                row.root.setOnClickListener(UnsubClickListener(this, 12, item))
                // The radio gets the same listener, so tapping it acts like tapping the row.
                row.radioButton.setOnClickListener(UnsubClickListener(this, 12, item))
            }
        }
    }
}
