/*
 * Movement method that tracks which TouchableSpan a finger is on and shows it as pressed and
 * selected. Down marks the span under the touch, move cancels it once the finger leaves that span,
 * and any other action clears the state. Only when a span is still pressed does the parent class
 * handle the event.
 */
package obbefen.com.textmagicmessenger.views;

import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.util.ClickableMovementMethod;

public class LinkTouchMovementMethod extends ClickableMovementMethod {
	/**
	 * The span pressed on the last down event, or null; it is shared between calls, so one
	 * instance tracks one gesture at a time.
	 */
	private TouchableSpan mPressedSpan;

	private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
		int[] coords = getCoordinates(textView, event);
		// The second value from getCoordinates is used as both the start and end of the query, so
		// only spans covering that single position match. When spans overlap, the first one
		// returned wins.
		TouchableSpan[] link = spannable.getSpans(coords[1],  coords[1], TouchableSpan.class);
		return link.length > 0 ? link[0] : null;
    }

	@Override
	public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			mPressedSpan = getPressedSpan(textView, text, event);
			if(mPressedSpan != null) {
				mPressedSpan.setPressed(true);
				Selection.setSelection(text, text.getSpanStart(mPressedSpan),
						text.getSpanEnd(mPressedSpan));
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			TouchableSpan touchedSpan = getPressedSpan(textView, text, event);
			// Moving within the same span keeps it pressed; moving onto other text or another span
			// drops the press for the rest of the gesture.
			if(mPressedSpan != null && touchedSpan != mPressedSpan) {
				mPressedSpan.setPressed(false);
				mPressedSpan = null;
				Selection.removeSelection(text);
			}
		} else {
			if(mPressedSpan != null) {
				mPressedSpan.setPressed(false);
				// Up or cancel reaches the parent's click handling only if the press survived
				// every move, so a drag off the span does not trigger a click.
				super.onTouchEvent(textView, text, event);
			}
			mPressedSpan = null;
			Selection.removeSelection(text);
		}

		// Every event is reported as handled, including touches that miss all spans.
		return true;
	}
}
