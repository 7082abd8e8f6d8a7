/*
 * TextView that, once built, swaps its typeface for the one returned by
 * StyleAppearance.getRobotoMediumTypeFace. Each of the four constructors calls initBaseFont right
 * after super, so the swap happens however the view is created, and any bold or italic style of
 * the current typeface is kept.
 */
package obbefen.com.textmagicmessenger.views.roboto;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.common.StyleAppearance;

public class MediumTextView extends TextView {

    public MediumTextView(Context context) {
        super(context);

        initBaseFont();
    }


    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBaseFont();
    }


    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBaseFont();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initBaseFont();
    }


    /**
     * Runs after the superclass has applied attributes and styles, so getTypeface sees the
     * typeface those produced, if any.
     */
    private void initBaseFont() {
        Typeface mediumTypeface = StyleAppearance.getRobotoMediumTypeFace(getContext());
        Typeface currentTypeface = getTypeface();

        // A null current typeface has no style to keep, so the new typeface is set alone;
        // otherwise its style bits, such as bold, are passed on with it.
        if (currentTypeface != null) {
            setTypeface(mediumTypeface, currentTypeface.getStyle());
        } else {
            setTypeface(mediumTypeface);
        }
    }
}
