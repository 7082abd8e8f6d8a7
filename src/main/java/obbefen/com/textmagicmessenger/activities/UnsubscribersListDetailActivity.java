/*
 * Lists unsubscribers read from the local database. onCreate sets the adapter on the scroll view
 * and then asks the helper for a cursor. The callback converts that cursor into a list, closes it,
 * and hands the items to the adapter.
 */
package obbefen.com.textmagicmessenger.activities;

import android.database.Cursor;
import android.os.Bundle;

import com.obbefen.sdk.resource.instance.TMUnsubscriber;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.UnsubscribersAdapter;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.UnsubscribersHelper;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public class UnsubscribersListDetailActivity extends BackToolBarActivity {

    private UnsubscribersAdapter adapter;
    private UnsubscribersHelper unsubscribersHelper = new UnsubscribersHelper();

    /**
     * The cursor is closed right after conversion and before the adapter update, since the list no
     * longer depends on it.
     */
    private DbCallback<Cursor> loadUnsubscribersFromDbCallback = new DbCallback<Cursor>() {

        @Override
        public void onResult(Cursor value) {
            List<TMUnsubscriber> adapterUnsubscribers = UnsubscribersHelper.unsubscribersFromCursor(value);
            DataBaseHelper.closeCursor(value);
            adapter.setItemsAndNotify(adapterUnsubscribers);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unsubscribers_list_detail_activity);
        // Views must exist before the query, because its callback writes into the adapter.
        initViews();
        unsubscribersHelper.getUnsubscibers(loadUnsubscribersFromDbCallback);
    }

    private void initViews() {
        EmptyRecyclerFastScrollView scrollView = (EmptyRecyclerFastScrollView) findViewById(R.id.emptyRecyclerFastScrollView);
        adapter = new UnsubscribersAdapter(this);
        scrollView.setAdapter(adapter);
    }

    @Override
    public int getBundleId() {
        return 0;
    }
}
