/*
 * TextView whose four constructors each pass the finished view to StyleAppearance.setFont with the
 * constant 1, so that call applies whether the view is built in code or inflated from XML.
 */
package obbefen.com.textmagicmessenger.views.roboto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.common.StyleAppearance;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);

        // Called after super, so whatever setFont applies is not replaced by a typeface the
        // superclass sets from attributes.
        StyleAppearance.setFont(1, this);
    }


    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        StyleAppearance.setFont(1, this);
    }


    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        StyleAppearance.setFont(1, this);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        StyleAppearance.setFont(1, this);
    }
}
