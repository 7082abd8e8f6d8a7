/*
 * Shows the about screen. It loads four social icons into their image views through the Picasso
 * helper, shows a version label and opens the matching social page when an icon is tapped.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class AboutActivity extends BackToolBarActivity {

    /**
     * The bundle id is the parent id, unchanged.
     */
    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ImageView fbImageView = (ImageView) findViewById(R.id.facebookImageView);
        ImageView twImageView = (ImageView) findViewById(R.id.twitterImageView);
        ImageView linkedInImageView = (ImageView) findViewById(R.id.linkedInImageView);
        ImageView gPlusImageView = (ImageView) findViewById(R.id.googlePlusImageView);

        DrawUtil.loadImageResourceByPicasso(R.drawable.facebook_social_ic, fbImageView);
        DrawUtil.loadImageResourceByPicasso(R.drawable.twitter_social_ic, twImageView);
        DrawUtil.loadImageResourceByPicasso(R.drawable.linked_in_social_ic, linkedInImageView);
        DrawUtil.loadImageResourceByPicasso(R.drawable.google_plus_social_ic, gPlusImageView);

        // The label is the app_version string, one space, then the version name that
        // AppUtil.getAppVersionName reads for this activity.
        String versionStr = getString(R.string.app_version) + " " + AppUtil.getAppVersionName(this);
        TextView versionTextView = (TextView) findViewById(R.id.versionTextView);

        versionTextView.setText(versionStr);

        // Each icon's listener calls the AppUtil opener for its own network and passes this
        // activity.
        fbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openObbeFenInFacebook(AboutActivity.this);
            }
        });

        twImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openObbeFenInTwitter(AboutActivity.this);
            }
        });

        linkedInImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openObbeFenInLinkedIn(AboutActivity.this);
            }
        });

        gPlusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openObbeFenInGooglePlus(AboutActivity.this);
            }
        });
    }
}
