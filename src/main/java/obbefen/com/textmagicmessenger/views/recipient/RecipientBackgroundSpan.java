package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.BackgroundColorSpan;

import e0.a_2;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

/**
 * Background color from recipients_color, resolved through the application context when each span
 * is built.
 */
public class RecipientBackgroundSpan extends BackgroundColorSpan {
    public RecipientBackgroundSpan() {
        super(a_2.b(App.getContext(), R.color.recipients_color));
    }
}
