/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager; both methods
 * do nothing for a null view.
 */
package app.message_input.internal;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/** The soft keyboard for a field: shown with the field focused, or hidden from a focused view. */
public final class Keyboard {
    private Keyboard() {
    }

    public static void show(Fragment fragment, View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method serves the focused view, so showing it for an
        // unfocused field may do nothing.
        view.requestFocus();
        // requireContext throws if the fragment is not attached.
        InputMethodManager manager = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
