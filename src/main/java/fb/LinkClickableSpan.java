/*
 * Clickable span that, when tapped, hands its stored text to the URL click listener of the
 * LinkedTextView it was built for. The listener is looked up at click time, so one set after the
 * span was created still receives the tap.
 */
package fb;



import android.text.style.ClickableSpan;
import android.view.View;

import com.obbefen.app.core.widget.LinkedTextView;





import app.auth2.UrlClickListener;






import kotlin.jvm.internal.Intrinsics;

public final class LinkClickableSpan extends ClickableSpan {
    public final LinkedTextView view;
    public final String text;

    public LinkClickableSpan(LinkedTextView linkedTextView, String text) {
        this.view = linkedTextView;
        this.text = text;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        UrlClickListener onUrlClickListener = this.view.getOnUrlClickListener();
        if (onUrlClickListener != null) {
            // Without a listener the tap does nothing.
            onUrlClickListener.onUrlClick(this.text);
        }
    }
}
