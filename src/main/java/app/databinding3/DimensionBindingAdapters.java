package app.databinding3;

import android.view.View;
import android.view.ViewGroup;

/** The text/media block's vertical spacing: a dimension (pixels) applied as the view's top margin. */
final class DimensionBindingAdapters {
    private DimensionBindingAdapters() {
    }

    static void applyDimension(View view, float margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = (int) margin;
        view.setLayoutParams(params);
    }
}
