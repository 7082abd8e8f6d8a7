package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.ForegroundColorSpan;

import e0.a_2;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

/**
 * Text color from list_count_span, resolved through the application context when the span is
 * built.
 */
public class ListCountColorSpan extends ForegroundColorSpan {
    public ListCountColorSpan() {
        super(a_2.b(App.getContext(), R.color.list_count_span));
    }
}
