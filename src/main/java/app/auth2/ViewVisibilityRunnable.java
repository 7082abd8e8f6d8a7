/*
 * Changes a bottom navigation view's visibility in one direction only, chosen by mode. Mode 0
 * makes the view visible when visible is true and otherwise does nothing. Any other mode hides it
 * with GONE when visible is false and otherwise does nothing.
 */
package app.auth2;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import kotlin.jvm.internal.Intrinsics;

public final class ViewVisibilityRunnable implements Runnable {
    public final int mode;
    public final boolean visible;
    public final BottomNavigationView view;

    public ViewVisibilityRunnable(boolean visible, BottomNavigationView view, int mode) {
        this.mode = mode;

        this.visible = visible;
        this.view = view;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean visible = this.visible;
        View view = this.view;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "$this_showHide");
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            // GONE takes the view out of layout as well as hiding it.
            default:
                Intrinsics.checkNotNullParameter(view, "$this_showHide");
                if (!visible) {
                    view.setVisibility(View.GONE);
                }
                return;
        }
    }
}
