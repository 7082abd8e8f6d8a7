/*
 * Binds MessageField rows into two layouts, with the layout resource id serving as the view type.
 * The first row shows only its title through LabelBinding, and every other row fills an
 * InfoBinding's title, subtitle and footer.
 */
package app.notes.ui;

import androidx.databinding.ViewDataBinding;

import app.databinding2.InfoBinding;
import app.databinding2.LabelBinding;
import app.list.BaseListAdapter;
import app.startup.ItemDiffCallback;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageFieldAdapter extends BaseListAdapter {
    public MessageFieldAdapter(ItemDiffCallback itemDiffCallback) {
        super(itemDiffCallback);
    }

    @Override
    public int getItemType(int position) {
        // The choice depends only on position, not on MessageField.isHeader, so whatever item sits
        // first gets the message layout.
        return position == 0 ? R.layout.item_message_field_message : R.layout.item_message_field;
    }

    @Override // app.list.BaseListAdapter
    public void bindItem(RecyclerView.ViewHolder holder, Object item, ViewDataBinding binding2) {
        int position;
        MessageField messageField = (MessageField) item;
        Intrinsics.checkNotNullParameter(binding2, "binding");
        // The binding cast below must match the layout that getItemType chose for this same
        // position, otherwise the cast throws ClassCastException.
        position = holder.getBindingAdapterPosition();
        int itemType = getItemType(position);
        String str = messageField.title;
        if (itemType == R.layout.item_message_field_message) {
            ((LabelBinding) binding2).setText(str);
            return;
        }
        InfoBinding infoBinding = (InfoBinding) binding2;
        infoBinding.setTitle(str);
        infoBinding.setSubtitle(messageField.description);
        infoBinding.setFooter(messageField.description2);
    }
}
