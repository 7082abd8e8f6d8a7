/*
 * Hosts one index fragment, started in search mode, inside the content container of a
 * search-select screen. Display-mode changes, query text and delete actions are forwarded to it.
 * Subclasses supply the fragment through initFragment, which onParentCreated calls and adds to the
 * container. The later callbacks act on that stored reference and skip it while it is null.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.search.SearchSelectActivity;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentSearch;
import obbefen.com.textmagicmessenger.util.DrawUtil;

/**
 * The type Search select fragment activity.
 */
public abstract class SearchSelectFragmentActivity extends SearchSelectActivity {
    /**
     * Assigned in onParentCreated and null before that, so callbacks arriving earlier do nothing
     * and getCurrentFragment returns null.
     */
    private BaseIndexFragment basePagerFragment;

    @Override
    public void onParentCreated() {
        basePagerFragment = initFragment();
        Bundle args = new Bundle();
        // The fragment's arguments carry SEARCH as its starting display mode.
        args.putSerializable("mode_key", DisplayMode.SEARCH);
        basePagerFragment.setArguments(args);
        contentContainer.setBackgroundColor(Color.WHITE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(contentContainer.getId(), basePagerFragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getSelectMenuId() {
        return R.menu.delete_menu;
    }

    /**
     * Called from onParentCreated; the result must not be null, because setArguments is called on
     * it directly.
     */
    public abstract BaseIndexFragment initFragment();

    @Override
    public void onDisplayModeChanged(DisplayMode mode) {
        if (basePagerFragment != null) {
            basePagerFragment.setMode(mode);
        }
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // Only fragments implementing FragmentSearch receive the query; other fragments never see
        // it.
        if (basePagerFragment != null && basePagerFragment instanceof FragmentSearch) {
            ((FragmentSearch) basePagerFragment).setSearchedText(query);
        }
    }

    @Override
    public BaseIndexFragment getCurrentFragment() {
        return basePagerFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first. Only an item it leaves unhandled is checked
        // against the delete menu, and delete is consumed only when a fragment exists; otherwise
        // false is returned.
        if (!super.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case R.id.deleteMenu:
                    if (basePagerFragment != null) {
                        basePagerFragment.onMenuItemClicked(item);
                        return true;
                    }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (basePagerFragment != null) {
            MenuItem deleteMenu = menu.findItem(R.id.deleteMenu);
            if (deleteMenu != null) {
                // paintMenuItem receives true only when the fragment has at least one selected
                // item.
                DrawUtil.paintMenuItem(basePagerFragment.getSelectedCount() > 0, deleteMenu, false);
            }
        }
        return true;
    }
}
