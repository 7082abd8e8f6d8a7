package com.obbefen.app.settings;

import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A tap on the settings screen's info row opens the web page its text links to (the account's
 * notification settings online).
 */
public final class MoreSettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public MoreSettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.binding == null) {
            return;
        }
        URLSpan[] links = fragment.binding.layoutInfo.textView.getUrls();
        if (links.length > 0) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL())));
        }
    }
}
