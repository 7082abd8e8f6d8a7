package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.ForegroundColorSpan;

import e0.a_2;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

/**
 * Uses the same list_count_span color as ListCountColorSpan.
 */
public class SeparatorSpan extends ForegroundColorSpan {
    public SeparatorSpan() {
        super(a_2.b(App.getContext(), R.color.list_count_span));
    }
}
