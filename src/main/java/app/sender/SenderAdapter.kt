package app.sender

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.list.PagingAdapter
import app.mydata.ui.SingleTextBinding
import app.mydata.ui.TextPairBinding
import app.startup.ItemDiffCallback
import app.unsubs.UnsubClickListener
import com.obbefen.app.core.entity.SenderItem
import obbefen.com.textmagicmessenger.R

/**
 * The sender settings list: a group title row, then a row per country with its sender number;
 * tapping a country row hands it to [onSenderClick] (UnsubClickListener kind 11).
 */
class SenderAdapter(@JvmField val onSenderClick: (SenderItem) -> Unit) :
    PagingAdapter<SenderItem, RecyclerView.ViewHolder>(ItemDiffCallback(22)) {

    override fun getItemType(i: Int): Int =
        if ((peekItem(i) as SenderItem?)?.isGroup == true) R.layout.item_sender_group else R.layout.item_sender

    override fun bindItem(holder: RecyclerView.ViewHolder, item: SenderItem, binding: ViewDataBinding) {
        if (item.isGroup) {
            (binding as SingleTextBinding).setText(item.groupName)
        } else {
            val row = binding as TextPairBinding
            row.setFirstText(item.countryName)
            row.setSecondText(item.phoneNumber)
            row.root.setOnClickListener(UnsubClickListener(this, 11, item))
        }
    }
}
