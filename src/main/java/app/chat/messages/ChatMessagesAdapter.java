/*
 * Paged adapter for chat rows that holds two item kinds: message rows (ItemState) and separators
 * (SeparatorState). Keys, layouts and binding are chosen by kind. Incoming messages use the
 * inbound layout and other messages the outbound one. Separators, and positions whose item is
 * still null, use the separator layout. Message rows also get a long-press listener that calls the
 * menu handler unless the view model is selecting.
 */
package app.chat.messages;

import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;
import androidx.databinding.ViewDataBinding;
import com.yalantis.ucrop.R;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class ChatMessagesAdapter extends SelectableAdapter {

    public final ChatMessagesViewModel viewModel;
    public final kotlin.jvm.functions.Function2 listener;

    public ChatMessagesAdapter(ChatMessagesViewModel viewModel, MessageMenuHandler messageMenuHandler) {
        super(viewModel, new ItemDiffCallback(2));
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
        this.listener = messageMenuHandler;
    }

    @Override
    public final int getItemKey(Object obj) {
        ChatListItem listItem = (ChatListItem) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listItem, "item");
        // A message row is keyed by its message id and anything else by separator id; any other
        // ChatListItem type would fail the cast.
        return listItem instanceof ItemState ? ((ItemState) listItem).item.getId() : ((SeparatorState) listItem).id;
    }

    @Override
    public final List getTextViewIds() {
        return kotlin.collections.CollectionsKt.listOf(R.id.text);
    }

    @Override
    public final int getItemType(int position) {
        ChatListItem listItem = (ChatListItem) this.peekItem(position);
        // peekItem returns null for a position that is not loaded yet, and that position gets the
        // separator layout.
        if (listItem != null && !(listItem instanceof SeparatorState)) {
            if (!(listItem instanceof ItemState)) {
                throw new kotlin.NoWhenBranchMatchedException(String.valueOf(listItem));
            }
            return ((ItemState) listItem).isIncoming ? obbefen.com.textmagicmessenger.R.layout.item_chat_message_in
                    : obbefen.com.textmagicmessenger.R.layout.item_chat_message_out;
        }
        return obbefen.com.textmagicmessenger.R.layout.item_chat_message_separator;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, Object obj, ViewDataBinding binding) {
        ChatListItem listItem = (ChatListItem) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
        super.bindItem(viewHolder, listItem, binding);
        // The item is set on the binding only after the superclass has done its own binding.
        binding.setVariable(0, listItem);
        if (listItem instanceof ItemState) {
            // A new listener is made on every bind, so it always refers to the item and holder of
            // this bind.
            MessageLongClickListener longClickListener = new MessageLongClickListener(this, listItem, viewHolder, 0);
            binding.getRoot().setOnLongClickListener(longClickListener);
        }
    }
}
