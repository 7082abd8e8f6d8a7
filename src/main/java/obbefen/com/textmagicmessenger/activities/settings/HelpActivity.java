/*
 * Builds the help screen from five rows, each given a title, an icon and a click action: the about
 * screen, terms of service, privacy policy, an email to the contact address, and the support site
 * in a browser. The actual opening of pages and mail is handed to AppUtil. The screen's order
 * value 7 is used both to select the navigation menu item and as the activity order. A screen view
 * is recorded on every resume.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.ItemDetailView;

public class HelpActivity extends BaseDrawerActivity {

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getResources().getString(R.string.activity_help_title);
    }

    @Override
    public int getBundleId() {
        // Each instance gets its own id from its identity hash code.
        return hashCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_help);

        // Rows are looked up through the decor view, so this must come after setContentView or the
        // lookups return null.
        View v = getWindow().getDecorView();

        // Uses the same value 7 that initActivityOrder returns.
        selectNavigationMenuItem(7);

        // The activity is kept in a final local because inside each anonymous listener "this" is
        // the listener, not the activity.
        final Activity context = this;
        Resources res = getResources();

        ItemDetailView aboutView = v.findViewById(R.id.aboutView);
        aboutView.setTitleText(res.getString(R.string.about));
        aboutView.setIconRes(R.drawable.ic_about);
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AboutActivity.class));
            }
        });

        ItemDetailView tosView = v.findViewById(R.id.termsConditions);
        tosView.setTitleText(res.getString(R.string.terms_of_service));
        tosView.setIconRes(R.drawable.ic_terms);
        tosView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openTermsOfService(context);
            }
        });

        ItemDetailView ppView = v.findViewById(R.id.privacyPolicy);
        ppView.setTitleText(res.getString(R.string.privacy_policy));
        ppView.setIconRes(R.drawable.ic_privacy);
        ppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openPrivacyPolicy(context);
            }
        });

        ItemDetailView contactUsView = v.findViewById(R.id.contactUs);
        contactUsView.setTitleText(res.getString(R.string.contact_us));
        contactUsView.setIconRes(R.drawable.ic_contact_us);
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient address comes from a string resource, so it can be changed without
                // touching code.
                AppUtil.sendEmail(context, context.getString(R.string.contact_email));
            }
        });

        ItemDetailView supportCenterView = v.findViewById(R.id.supportCenter);
        supportCenterView.setTitleText(res.getString(R.string.support_center));
        supportCenterView.setIconRes(R.drawable.ic_support_center);
        supportCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openLinkInBrowser(context, context.getString(R.string.support_base_url));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the about screen or a browser counts as a
        // fresh view.
        Analytics.trackScreen(this, Analytics.Screen.Help);
    }

    @Override
    public int initActivityOrder() {
        return 7;
    }
}
