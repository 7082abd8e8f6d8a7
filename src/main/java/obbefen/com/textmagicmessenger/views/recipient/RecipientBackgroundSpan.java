/*
 * Background color span for recipient text, with its color read from the recipients_color resource
 * whenever one is created.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class RecipientBackgroundSpan extends BackgroundColorSpan {
    public RecipientBackgroundSpan() {
        super(ContextCompat.getColor(App.getContext(), R.color.recipients_color));
    }
}
