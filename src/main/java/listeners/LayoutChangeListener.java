package listeners;

import android.view.View;

import androidx.core.view.ViewKt;

import app.message_input.internal.MinHeightUpdater;

import com.obbefen.app.message_input.MessageInputFragment;

/**
 * One-shot layout listeners of the screens (a view measured after its first layout), chosen by
 * kind; each removes itself. Kind 4 (MessageInputFragment): the send and options icons get the
 * height of one line of the message field.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public LayoutChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        if (kind == 4) {
            MessageInputFragment fragment = (MessageInputFragment) owner;
            if (fragment.binding == null) {
                return;
            }
            int lineHeight = fragment.binding.messageLayout.getHeight() / Math.max(1, fragment.binding.messageInput.getLineCount());
            ViewKt.postDelayed(fragment.binding.sendButton, 0L, new MinHeightUpdater(fragment, lineHeight, 0));
            ViewKt.postDelayed(fragment.binding.attachButton, 0L, new MinHeightUpdater(fragment, lineHeight, 1));
        }
    }
}
