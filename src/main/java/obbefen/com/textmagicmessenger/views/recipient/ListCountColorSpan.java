/*
 * Foreground color span that reads the list_count_span color resource through the app context each
 * time one is created.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class ListCountColorSpan extends ForegroundColorSpan {
    public ListCountColorSpan() {
        super(ContextCompat.getColor(App.getContext(), R.color.list_count_span));
    }
}
