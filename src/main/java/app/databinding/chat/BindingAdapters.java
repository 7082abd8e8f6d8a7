package app.databinding.chat;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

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

    /** The call icon before a message's text. */
    static void setDrawable(TextView view, Drawable drawable) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, drawable, null, null, null);
    }

    /** The call icon's colour. */
    static void setColor(TextView view, int color) {
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color));
    }
}

/** Text with one range in a colour (the hidden padding behind a message's time). */
final class StringUtil {
    private StringUtil() {
    }

    static SpannableString createColoredSpan(int color, int start, int end, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
