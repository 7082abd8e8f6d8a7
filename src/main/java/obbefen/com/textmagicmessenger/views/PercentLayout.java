/*
 * ConstraintLayout whose onMeasure narrows the width it is offered before normal constraint
 * measuring runs. The cap is taken from the parent's measured width, or from the screen width when
 * the parent has no width yet.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import obbefen.com.textmagicmessenger.util.DrawUtil;

public class PercentLayout extends ConstraintLayout {

    public PercentLayout(Context context) {
        super(context);
    }

    public PercentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // limit the width to 75% of the parent's (or screen's) width
        ViewParent parent = getParent();
        if(parent instanceof View) {
            int parentsWidth = ((View) parent).getMeasuredWidth();
            // A parent that has not been measured reports 0, so the screen width is used instead.
            if(parentsWidth == 0)
                parentsWidth = DrawUtil.getScreenWidth(getContext());
            // For example, a 1080px parent gives 810px; the fraction is truncated toward zero.
            int expectedWidth = (int) (parentsWidth * 0.75);
            int currentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The spec only ever shrinks: offered 1000px, it becomes 810px, but offered 700px it
            // stays 700px. The original mode is kept, and a spec of size 0 is left alone.
            if(expectedWidth > 0 && expectedWidth < currentWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.getMode(widthMeasureSpec));
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
