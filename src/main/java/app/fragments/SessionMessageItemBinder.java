package app.fragments;

import com.obbefen.app.messages.MessageUiState;

import app.messages3.MessageListAdapter;
import app.ui.common.BaseStateViewModel;

/** Message item binder for session messages; long clicks are disabled. */
public final class SessionMessageItemBinder extends MessageListAdapter {
    public SessionMessageItemBinder(BaseStateViewModel baseStateViewModel) {
        super(baseStateViewModel);
    }

    @Override
    public final void bindMessage(w1.y1_2 viewHolder, MessageUiState messageUiState, androidx.databinding.o_2 binding) {
        u6.i_2.o("binding", binding);
        super.bindMessage(viewHolder, messageUiState, binding);
        // This must run after super.bindMessage, so any long-click listener set there is removed.
        binding.e.setOnLongClickListener(null);
    }

    @Override
    public final void bindItem(w1.y1_2 viewHolder, Object obj, androidx.databinding.o_2 binding) {
        // A non-MessageUiState item fails the cast here.
        bindMessage(viewHolder, (MessageUiState) obj, binding);
    }
}
