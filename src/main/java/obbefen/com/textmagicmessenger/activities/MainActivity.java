/*
 * Hosts the home screen: onCreate inflates the main layout, puts a new HomeFragment into the
 * fragment container, selects drawer item 0, deletes all chat drafts, starts a server verification
 * on a background PriorityThread and asks UnMuteManager to check database alarms. The homeFragment
 * field, set only in onCreate, gates back handling, the options menu and forwarding of unread
 * counts. The launch intent and later intents from onNewIntent both pass through manageIntentKeys,
 * which reads an IntentActions value stored under "action_key".
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.common.UnMuteManager;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.fragments.arrays.HomeFragment;
import obbefen.com.textmagicmessenger.interfaces.IntentActions;
import obbefen.com.textmagicmessenger.net.StatesSyncManager;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * Base application activity
 */
public class MainActivity extends BaseDrawerActivity {

    private HomeFragment homeFragment;


    @Override
    public void onBackPressed() {
        // If onCreate has not yet set homeFragment, the press is swallowed. Otherwise an open
        // drawer is closed first, and only a press with the drawer closed reaches the default back
        // handling.
        if(homeFragment != null ) {
            if(drawer.isDrawerOpen(drawerView))
                drawer.closeDrawer(drawerView, true);
            else
                super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_content);
        View view = getWindow().getDecorView();
        toolbarTitle = (TextView) view.findViewById(R.id.toolBarTitle);
        view.findViewById(R.id.obbeFenImageView).setVisibility(View.VISIBLE);
        homeFragment = new HomeFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragmentContainerView, homeFragment);
        transaction.commit();
        view.findViewById(R.id.toolbarDataContainer).setVisibility(View.INVISIBLE);
        selectNavigationMenuItem(0);
        DraftsDbHelper.deleteAllChatDrafts();

        // The server check runs on its own thread so onCreate does not wait for it.
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                StatesSyncManager.get().verifyDataWithServer();
            }
        }).start();

        // The launch intent goes through the same handler that onNewIntent uses for later intents.
        manageIntentKeys(getIntent());

        UnMuteManager.getManager().checkDatabaseAlarms();
    }

    private void manageIntentKeys(Intent intent) {
        // Only OPEN_CHATS_TAB has a case; any other action value, or a null one, is ignored.
        if (intent.hasExtra("action_key")) {
            IntentActions action = (IntentActions) intent.getSerializableExtra("action_key");
            if (action != null) {
                switch (action) {
                    case OPEN_CHATS_TAB:
                        Log.e("MainActivity", "OPEN_CHATS_TAB");
                        break;
                }
            }
        }
    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getString(R.string.home);
    }

    @Override
    public int initActivityOrder() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The transparent button menu is only inflated once the home fragment exists.
        if(homeFragment != null ) {
            getMenuInflater().inflate(R.menu.transparent_button, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        manageIntentKeys(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen(this, Analytics.Screen.Home);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests a new unread total every time the activity becomes visible.
        App.triggerUpdateUnreadTotalCount();
    }

    @Override
    public void updateUnreadCounter() {
        super.updateUnreadCounter();
        // The base class updates its own counter first, then the home fragment gets the same
        // update.
        if(homeFragment != null ) {
            homeFragment.updateUnreadCounter();
        }
    }
}
