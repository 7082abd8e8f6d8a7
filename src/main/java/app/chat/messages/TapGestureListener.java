package app.chat.messages;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import list.ListFragmentBinding;
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment;

/**
 * Forwards confirmed single taps to the fragment's callbacks, passing the message list.
 */
public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ChatMessagesFragment fragment;

    public TapGestureListener(ChatMessagesFragment chatMessagesFragment) {
        super();
        this.fragment = chatMessagesFragment;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionEvent, "e");
        ChatMessagesFragment fragment = this.fragment;
        // Taps on a hidden fragment are consumed without reaching the callbacks.
        if (!fragment.isVisible()) {
            return true;
        }
        kotlin.jvm.functions.Function1 callbacks = fragment.callbacks;
        if (callbacks != null) {
            ListFragmentBinding binding = fragment.getBinding();
            kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
            RecyclerView items = binding.items;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "items");
            // The fragment binding must exist here, since the tap handling reads its items list.
            callbacks.invoke(items);
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
