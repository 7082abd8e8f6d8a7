/*
 * Movement method that fires ClickableSpans on touch. A touch down over a span selects the span's
 * text, and the matching touch up calls the span's onClick; both events are consumed. Any other
 * touch is handled by ArrowKeyMovementMethod. getCoordinates turns the touch point into a line
 * index and a character offset in the text layout.
 */
package obbefen.com.textmagicmessenger.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends ArrowKeyMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int[] coords = getCoordinates(widget, event);

            // Only the character offset in coords[1] is used. When several spans cover that
            // offset, the first one returned is taken.
            ClickableSpan[] link = buffer.getSpans(coords[1], coords[1], ClickableSpan.class);

            if (link.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0])
                    );
                }

                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * The widget must already be laid out, because getLayout must be non-null. The touch point is
     * moved into layout space. For example, x=50 with 10 px of left padding and no scroll becomes
     * 40, which is then mapped to [line, offset].
     */
    public static int[] getCoordinates(TextView widget, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int[] coord = new int[2];
        coord[0] = layout.getLineForVertical(y);
        coord[1] = layout.getOffsetForHorizontal(coord[0], x);
        return coord;
    }
}
