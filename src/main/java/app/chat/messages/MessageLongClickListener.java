/*
 * Long-press listener shared by two adapters, with the behaviour picked by kind. Kind 0 serves
 * ChatMessagesAdapter: outside selection mode it passes the item and view holder to the adapter's
 * listener. Any other kind turns selection mode on for the owner and toggles the pressed item.
 * Both branches return true, so the long press is always consumed.
 */
package app.chat.messages;

import android.view.View;

import app.auth2.SelectionMode;
import app.list.SelectableAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public final SelectableAdapter owner;

    public final Object item;

    public final RecyclerView.ViewHolder viewHolder;

    public MessageLongClickListener(SelectableAdapter obj, Object obj2, RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.item = obj2;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        Object obj = this.item;
        SelectableAdapter selectableAdapter = this.owner;
        switch (kind) {
            case 0: {
                ChatMessagesAdapter adapter = (ChatMessagesAdapter) selectableAdapter;
                ChatListItem listItem = (ChatListItem) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listItem, "$obj");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                // While the view model is selecting, a long press does nothing but is still
                // consumed, and a null adapter listener is skipped.
                if (!adapter.viewModel.isSelecting()) {
                    kotlin.jvm.functions.Function2 listener = adapter.listener;
                    if (listener != null) {
                        listener.invoke(listItem, viewHolder);
                    }
                }
                return true;
            }
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectableAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "$obj");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                SelectionMode mode = SelectionMode.ON;
                selectableAdapter.getSelectable().setSelectionMode(mode);
                // The position is read when the press happens rather than at bind time, so it
                // reflects any moves since binding.
                selectableAdapter.toggleSelection(viewHolder.getBindingAdapterPosition(), obj);
                return true;
        }
    }
}
