/*
 * Detects the soft keyboard showing or hiding by listening to layout passes of a root view and
 * comparing that view's height with the window's visible display frame. The attachObserver
 * factories register the new instance as a global layout listener at once. onGlobalLayout keeps
 * the isKeyboardVisible flag and calls the optional KeyboardListener only when that flag flips.
 * setRootView moves the registration to another view, and detachObserver unregisters it from the
 * current view.
 */
package obbefen.com.textmagicmessenger.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Pixel threshold: a height difference above this counts as the keyboard being shown.
     */
    private static final int HEIGHT_KEYBOARD_VIEW_OFFSET = 250;

    private KeyboardListener listener;

    private View rootView;
    /**
     * Reused on every layout pass so no rectangle is allocated per pass.
     */
    private Rect rect = new Rect();
    private boolean isKeyboardVisible;

    private KeyboardTreeObserver(View view) {
        attachView(view);
    }

    private KeyboardTreeObserver(View view, KeyboardListener listener) {
        attachView(view);
        this.listener = listener;
    }

    public static KeyboardTreeObserver attachObserver(View view) {
        return new KeyboardTreeObserver(view);
    }

    public static KeyboardTreeObserver attachObserver(View view, KeyboardListener listener) {
        return new KeyboardTreeObserver(view, listener);
    }

    private void attachView(View view) {
        // Unregisters from the previous root first, so re-attaching moves the listener instead of
        // leaving it on two views; a null view is rejected only after that removal.
        detachObserver();

        if (view == null) {
            throw new IllegalArgumentException("view cannot be null!");
        }

        rootView = view;

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detachObserver() {
        if (rootView != null)
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public KeyboardListener getListener() {
        return listener;
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isKeyboardVisible() {
        return isKeyboardVisible;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) return;

        rootView.getWindowVisibleDisplayFrame(rect);

        // Example: a root 1920 high with a visible frame of 0..1100 gives 820, which is above 250,
        // so the keyboard counts as shown; a difference of 0 counts as hidden.
        int heightDiff = rootView.getHeight() - (rect.bottom - rect.top);

        if (heightDiff > HEIGHT_KEYBOARD_VIEW_OFFSET) {
            if (!isKeyboardVisible) {
                isKeyboardVisible = true;
                if (listener != null) listener.onKeyboardShowed();
            }
        } else {
            if (isKeyboardVisible) {
                isKeyboardVisible = false;
                if (listener != null) listener.onKeyboardHidden();
            }
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setRootView(View view) {
        attachView(view);
    }

    public interface KeyboardListener {
        void onKeyboardShowed();

        void onKeyboardHidden();
    }
}
