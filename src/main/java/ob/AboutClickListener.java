package ob;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import obbefen.com.textmagicmessenger.R;

/**
 * The about screen's social buttons: index 0 opens the company page on Facebook, 1 on Twitter,
 * 2 on LinkedIn, in a browser app.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int index;

    public AboutClickListener(Fragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        int link;
        switch (index) {
            case 0:
                link = R.string.legacy_facebook_link;
                break;
            case 1:
                link = R.string.legacy_twitter_link;
                break;
            default:
                link = R.string.legacy_linkedin_link;
                break;
        }
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(link))));
    }
}
