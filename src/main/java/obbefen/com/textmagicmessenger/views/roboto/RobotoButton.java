/*
 * Button that replaces its typeface with the one from StyleAppearance.getRobotoRegularTypeFace.
 * Every constructor calls initBaseFont after super, so any bold or italic style of the current
 * typeface carries over.
 */
package obbefen.com.textmagicmessenger.views.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import obbefen.com.textmagicmessenger.common.StyleAppearance;

public class RobotoButton extends Button {

    public RobotoButton(Context context) {
        super(context);

        initBaseFont();
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBaseFont();
    }

    public RobotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBaseFont();
    }


    public RobotoButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initBaseFont();
    }

    /**
     * Called last in each constructor, after the superclass has set any typeface from attributes.
     */
    private void initBaseFont() {
        Typeface robotoTypeFace = StyleAppearance.getRobotoRegularTypeFace(getContext());
        Typeface currentTypeFace = getTypeface();

        // With no current typeface there is no style to keep, so the new one is set alone;
        // otherwise its style is passed on.
        if (currentTypeFace != null){
            setTypeface(robotoTypeFace, currentTypeFace.getStyle());
        } else {
            setTypeface(robotoTypeFace);
        }
    }
}
