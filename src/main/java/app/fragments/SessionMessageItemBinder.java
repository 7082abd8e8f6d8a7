/*
 * Binds message rows for session messages through the base adapter's binding, then removes the
 * row's long-click handling.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageListAdapter;
import app.ui.common.BaseStateViewModel;

/** Message item binder for session messages; long clicks are disabled. */
public final class SessionMessageItemBinder extends MessageListAdapter {
    public SessionMessageItemBinder(BaseStateViewModel baseStateViewModel) {
        super(baseStateViewModel);
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder viewHolder, MessageUiState messageUiState, ViewDataBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The base binding runs first, so clearing the listener afterwards drops any long-click
        // listener it set; swapping the order would leave that listener active.
        super.bindMessage(viewHolder, messageUiState, binding);
        binding.getRoot().setOnLongClickListener(null);
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder viewHolder, Object obj, ViewDataBinding binding) {
        // Items must be MessageUiState, or the cast throws.
        bindMessage(viewHolder, (MessageUiState) obj, binding);
    }
}
