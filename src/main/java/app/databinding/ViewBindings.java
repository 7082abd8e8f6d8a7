package app.databinding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

/** The app's own binding adapters that the shared bound layouts call. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** The start compound drawable; the top, end and bottom ones are kept. */
    public static void setStartDrawable(TextView view, Drawable drawable) {
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /** Colour 0 (none set: the binding unboxes a null colour to 0) keeps the layout's colour. */
    public static void setTextColor(TextView view, int color) {
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    /** A null resource clears the image. */
    public static void setImageResource(ImageView view, Integer resId) {
        if (resId == null) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(resId);
        }
    }
}
