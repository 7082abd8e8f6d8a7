package obbefen.com.textmagicmessenger.activities.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.models.StringPair;
import obbefen.com.textmagicmessenger.views.CustomFieldView;

/**
 * Lists the name/value pairs behind a "multiple" row of a message details screen: the countries
 * of a bulk or scheduled message and the count of messages for each, or the senders per country.
 */
public class MessageCustomDataInfoActivity extends BackToolBarActivity {
    public static final String TITLE_KEY = "title_key";
    public static final String PAIRS_KEY = "pairs_key";

    public static void showMessageCountries(Activity activity, ArrayList<StringPair> countries) {
        show(activity, R.string.countries, countries);
    }

    public static void showSentMessageSenders(Activity activity, ArrayList<StringPair> senders) {
        show(activity, R.string.senders, senders);
    }

    private static void show(Activity activity, int titleResId, ArrayList<StringPair> pairs) {
        Intent intent = new Intent(activity, MessageCustomDataInfoActivity.class);
        intent.putExtra(TITLE_KEY, titleResId);
        intent.putExtra(PAIRS_KEY, pairs);
        activity.startActivity(intent);
    }

    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_custom_data_info_layout);
        setToolbarTitle(getString(getIntent().getIntExtra(TITLE_KEY, R.string.countries)));
        LinearLayout contentLinearLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
        ArrayList<StringPair> pairs = (ArrayList<StringPair>) getIntent().getSerializableExtra(PAIRS_KEY);
        if (pairs == null) {
            return;
        }
        for (StringPair pair : pairs) {
            contentLinearLayout.addView(CustomFieldView.createGenericItem(this, pair.name, pair.value,
                    contentLinearLayout.getChildCount() > 0));
        }
    }
}
