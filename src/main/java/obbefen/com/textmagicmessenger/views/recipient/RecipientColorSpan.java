/*
 * Foreground color span using selected_text_color, the same color AttachmentMessageItem uses for
 * its attachment tile border.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class RecipientColorSpan extends ForegroundColorSpan {
    public RecipientColorSpan() {
        super(ContextCompat.getColor(App.getContext(), R.color.selected_text_color));
    }
}
