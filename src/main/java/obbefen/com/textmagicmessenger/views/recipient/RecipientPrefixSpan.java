/*
 * Foreground color span using the prefix_color resource, read through the app context each time a
 * span is created.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class RecipientPrefixSpan extends ForegroundColorSpan {
    public RecipientPrefixSpan() {
        super(ContextCompat.getColor(App.getContext(), R.color.prefix_color));
    }
}
