/*
 * Coil image target that sets a successfully loaded drawable as a view's background. Its start and
 * error callbacks do nothing, so placeholder and error drawables never reach the view.
 */
package ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import coil.target.Target;

public final class ViewBackgroundTarget implements Target {
    public final int index;
    public final View view;

    public ViewBackgroundTarget(final View view, final int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void onStart(final Drawable drawable) {
    }

    @Override
    public final void onSuccess(final Drawable backgroundDrawable) {
        // Both branches set the background, so index does not change the outcome for any value.
        switch (this.index) {
            default: {
                this.view.setBackground(backgroundDrawable);
                return;
            }
            case 0: {
                this.view.setBackground(backgroundDrawable);
                return;
            }
        }
    }

    @Override
    public final void onError(final Drawable drawable) {
    }
}
