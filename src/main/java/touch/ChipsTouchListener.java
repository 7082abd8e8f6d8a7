package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.message_input.internal.Keyboard;

import com.obbefen.app.newchat.NewChatFragment;

/**
 * Touch listener of the chips area. Kind 2 (NewChatFragment's chipsScroll): lifting the finger on
 * the area puts the cursor into the recipient field and shows the keyboard. The touch is not
 * consumed, so the chips and the scrolling still get it.
 */
public final class ChipsTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public ChipsTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.kind == 2 && event.getAction() == MotionEvent.ACTION_UP) {
            NewChatFragment fragment = (NewChatFragment) this.owner;
            if (fragment.binding != null) {
                Keyboard.show(fragment, fragment.binding.recipientInput);
            }
        }
        return false;
    }
}
