/*
 * Foreground color span for separators. It reads list_count_span, the same color resource as
 * ListCountColorSpan, on each construction.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class SeparatorSpan extends ForegroundColorSpan {
    public SeparatorSpan() {
        super(ContextCompat.getColor(App.getContext(), R.color.list_count_span));
    }
}
