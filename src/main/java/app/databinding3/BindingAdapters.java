package app.databinding3;

import android.view.View;
import android.view.ViewGroup;

/** The text/media block's spacing below a view: a dimension (pixels) applied as its bottom margin. */
final class BindingAdapters {
    private BindingAdapters() {
    }

    static void applySpacing(View view, float margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = (int) margin;
        view.setLayoutParams(params);
    }
}
