/*
 * Text view that, after applying a text appearance style, also applies a line height read from
 * that style when the theme enables it.
 */
package app.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import attrs.Styleables;

import styling.TextBindingAdapters;

import obbefen.com.textmagicmessenger.R;

import widget.BaseTextView;

public final class LineHeightTextView extends BaseTextView {

    @Override
    public final void setTextAppearance(Context context, int res) {
        super.setTextAppearance(context, res);
        // The theme flag defaults to true, so a theme without the attribute still gets the line
        // height applied.
        if (CommonUtils.getThemeBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray attrs = context.getTheme().obtainStyledAttributes(res, Styleables.TEXT_APPEARANCE);
            // The style is read through the passed context's theme, while the value is resolved
            // with the view's own context.
            Context viewContext = getContext();
            int lineHeight = -1;
            int[] attrNames = new int[]{1, 2};
            // The first attribute that yields a non-negative value wins
            for (int i = 0; i < attrNames.length && lineHeight < 0; i++) {
                lineHeight = TextBindingAdapters.getLineHeightValue(viewContext, attrs, attrNames[i], -1);
            }
            // Recycled once reading is done; lineHeight stays -1 when neither index yields a
            // value, and the current line height is then kept.
            attrs.recycle();
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
