package app.mydata.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.databinding.ViewBindings;

/** The view binding adapters the settings screens' bindings call. */
public final class DimensionBindingAdapters {
    private DimensionBindingAdapters() {
    }

    /** Shows the view, or takes it out of the layout. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The row's icon, at the start of the text. */
    public static void setDrawable(TextView view, Drawable drawable) {
        ViewBindings.setStartDrawable(view, drawable);
    }
}
