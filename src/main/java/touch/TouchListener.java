package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import util.UiHelpers;

/**
 * Touch listener of a screen's root view. Kind 1 (the sign-in screens): a touch outside the input
 * fields hides the keyboard and takes the focus off the field. The touch itself is not consumed.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Fragment fragment;

    public TouchListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.kind == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = this.fragment.getView() != null ? this.fragment.getView().findFocus() : null;
            UiHelpers.hideKeyboard(this.fragment, focused);
            if (focused != null) {
                focused.clearFocus();
            }
        }
        return false;
    }
}
