/*
 * Input connection wrapper that turns a one-character backward delete from the keyboard into DEL
 * key events, so views listening for keys see a backspace; every other delete request passes
 * through unchanged.
 */
package fb;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public final class KeyEventInputConnection extends InputConnectionWrapper {
    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength != 1 || afterLength != 0) {
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
        // A single backspace is delivered as DEL key down/up events
        KeyEvent downEvent = new KeyEvent(0, 67);
        KeyEvent upEvent = new KeyEvent(1, 67);
        sendKeyEvent(downEvent);
        // The key-up send decides the result; the key-down result is ignored.
        return sendKeyEvent(upEvent);
    }

    public KeyEventInputConnection(InputConnection inputConnection, boolean mutable) {
        super(inputConnection, mutable);
    }
}
