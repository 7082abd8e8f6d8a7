package app.databinding.chat;

import android.view.View;
import android.view.ViewGroup;

/** The margins the message rows set from their item (pixels). */
final class BindingAdapters {
    private BindingAdapters() {
    }

    static void setMarginTop(View view, float margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = (int) margin;
        view.setLayoutParams(params);
    }
}

final class DimensionBindingAdapters {
    private DimensionBindingAdapters() {
    }

    static void setMarginBottom(View view, float margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = (int) margin;
        view.setLayoutParams(params);
    }
}
