/*
 * Shows pending attachments as a list. Every item uses the attachment row layout, and its binding
 * receives the AttachmentState. The row's remove view gets a click listener built from this
 * adapter and that state.
 */
package app.message_input.internal;

import androidx.databinding.ViewDataBinding;

import app.callbacks.SwitchCallback;
import app.databinding2.AttachmentBinding;
import app.list.BaseListAdapter;
import app.startup.ItemDiffCallback;
import app.unsubs.UnsubClickListener;
import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.R;

public final class AttachmentAdapter extends BaseListAdapter {
    public final kotlin.jvm.functions.Function1 clickHandler;

    public AttachmentAdapter(SwitchCallback switchCallback) {
        super(new ItemDiffCallback(16));
        this.clickHandler = (kotlin.jvm.functions.Function1) (Object) switchCallback;
    }

    @Override
    public final int getItemType(int position) { return R.layout.item_attachment; }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object item, ViewDataBinding binding) {
        AttachmentState state = (AttachmentState) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
        AttachmentBinding attachmentBinding = (AttachmentBinding) binding;
        attachmentBinding.setItem(state);
        UnsubClickListener unsubClickListener = new UnsubClickListener(this, 7, state);
        attachmentBinding.removeView.setOnClickListener(unsubClickListener);
    }
}
