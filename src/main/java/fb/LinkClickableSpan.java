package fb;

import ae.Function1;

import android.text.style.ClickableSpan;
import android.view.View;

import com.obbefen.app.core.widget.LinkedTextView;

import app.logging.ChatUrlClickListener;

import app.chat.messages.LinkHandler;

import app.auth2.UrlClickListener;

import app.databinding.chat.ChatScreen;

import i9.ChatScreenHolder;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

/**
 * Span that hands its own text to the chat screen's URL callback when tapped.
 */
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
            // The listener must be a ChatUrlClickListener whose screen is a ChatScreen. Any other
            // listener type throws ClassCastException here.
            LinkHandler linkHandler = ((ChatScreen) (ChatScreenHolder) ((ChatUrlClickListener) onUrlClickListener).screen).linkHandler;
            if (linkHandler != null) {
                Function1 onUrlClick = linkHandler.onUrlClick;
                // If the listener, handler or callback is missing, the tap does nothing.
                if (onUrlClick != null) {
                    Unit unit = (Unit) onUrlClick.invoke(this.text);
                }
            }
        }
    }
}
