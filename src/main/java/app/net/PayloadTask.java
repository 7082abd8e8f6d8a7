/*
 * Renders an HTML string into the info TextView of a SettingsFragment's binding and makes the web
 * URLs in it clickable. Every kind value goes to the single default branch. So target must be a
 * SettingsFragment and payload a String, or the casts throw ClassCastException.
 */
package app.net;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.widget.TextView;

import com.obbefen.app.settings.SettingsFragment;

import app.mydata.ui.AbstractListBinding;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.text.HtmlCompat;

/**
 * Fills the settings info text. (R8 had merged a socket client's receive task in as kind 0; the
 * socket library brings its own.)
 */
public final class PayloadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PayloadTask(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                final SettingsFragment fragment = (SettingsFragment) this.target;
                final String moreSettingsString = (String) this.payload;
                // A null fragment or string throws here, before the binding is read.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(moreSettingsString, "$moreSettingsString");
                final AbstractListBinding binding = fragment.binding;
                // The fragment's binding must already be set, or this check throws.
                Intrinsics.checkNotNull(binding);
                TextView textView = binding.layoutInfo.textView;
                // On API 24 and later, HtmlCompat parses in legacy mode; older releases use the
                // one-argument Html.fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final Spanned fromHtml = HtmlCompat.fromHtml(moreSettingsString, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    textView.setText(fromHtml);
                } else {
                    textView.setText(Html.fromHtml(moreSettingsString));
                }
                // Runs after setText so that links are added to the text just set. Only web URLs
                // are linked, not emails or phone numbers.
                Linkify.addLinks(textView, Linkify.WEB_URLS);
                break;
            }
        }
    }
}
