package app.net;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.widget.TextView;

import com.obbefen.app.settings.SettingsFragment;

import app.swipe.MultiCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import ld.Packet;


import rf.m_2;

import app.mydata.ui.AbstractListBinding;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.text.HtmlCompat;

/**
 * Kind 0 feeds received bytes to a connection, and any other kind fills the settings info text.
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
            case 0: {
                final MultiCallback callback = (MultiCallback) this.target;
                final m_2 bytes = (m_2) this.payload;
                // Received data is dropped unless the connection is still in state 2 or 3, for
                // example after a disconnect.
                if (((Connection) callback.target).state != 2
                        && ((Connection) callback.target).state != 3)
                    return;
                final ByteArrayInputStream stream = new ByteArrayInputStream(bytes.r());

                // Reads and handles packets until the buffer is exhausted or one fails
                while (true) {
                    final Packet packet;
                    try {
                        // This is checked before each read, so a fully consumed buffer ends the
                        // loop without raising an error.
                        if (stream.available() <= 0) break;
                        packet = Packet.readFrom(stream);
                    } catch (final IOException error) {
                        // A read failure reports the error, notifies the listener and disconnects,
                        // and any bytes after the bad packet are discarded.
                        error.printStackTrace();
                        new ErrorReport(error);
                        ((Connection) callback.target).listener.onError();
                        ((Connection) callback.target).disconnect(false);
                        break;
                    }
                    try {
                        Connection.handlePacket((Connection) callback.target, packet);
                    } catch (final Exception error) {
                        error.printStackTrace();
                        new ErrorReport(error);
                        ((Connection) callback.target).listener.onError();
                        ((Connection) callback.target).disconnect(false);
                        break;
                    }
                }
                break;
            }
            default: {
                final SettingsFragment fragment = (SettingsFragment) this.target;
                final String moreSettingsString = (String) this.payload;
                int count = SettingsFragment.count;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(moreSettingsString, "$moreSettingsString");
                final AbstractListBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                TextView textView = binding.layoutInfo.moreSettingsText;
                // The text is parsed one of two ways depending on whether the API level is at
                // least 24.
                if (Build.VERSION.SDK_INT >= 24) {
                    final Spanned fromHtml = HtmlCompat.fromHtml(moreSettingsString, 0);
                    textView.setText(fromHtml);
                } else {
                    textView.setText(Html.fromHtml(moreSettingsString));
                }
                // This runs after setText so it scans the rendered text, and only web URLs become
                // links.
                Linkify.addLinks(textView, Linkify.WEB_URLS);
                break;
            }
        }
    }
}
