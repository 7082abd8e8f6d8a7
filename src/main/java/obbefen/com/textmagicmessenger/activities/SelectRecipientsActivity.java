/*
 * Lets the user pick chat recipients from three tabs (favorites, contacts, lists) and hands the
 * choice back to the activity that launched it. A caller runs start with the current recipients,
 * which travel as a wrapped intent extra and become selectedTMNewChatRecipients in
 * onParentCreated. That one list is shared state: tab fragments report selection changes through
 * onRecipientSelected and onRecipientUnselected, and the activity edits the list, forwards the
 * change to the other tabs and refreshes the menu and title. Accept with a non-empty list finishes
 * with RESULT_OK and an intent that parseResultIntent decodes. Home finishes with RESULT_CANCELED.
 */
package obbefen.com.textmagicmessenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchActivity;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.CommonFunctions;
import obbefen.com.textmagicmessenger.fragments.newchat.FavoritesFragment;
import obbefen.com.textmagicmessenger.fragments.newchat.RecipientsFragment;
import obbefen.com.textmagicmessenger.fragments.newchat.SelectContactsFragment;
import obbefen.com.textmagicmessenger.fragments.newchat.SelectListsFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.NewChatRecipientsReceiver;
import obbefen.com.textmagicmessenger.interfaces.NewChatRecipientsSelector;
import obbefen.com.textmagicmessenger.interfaces.TabActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.CompatUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.data.IdsWrapper;

public class SelectRecipientsActivity extends BaseSearchActivity implements NewChatRecipientsReceiver, TabActivity {

    /**
     * Request code that start passes to startActivityForResult, so the caller's result for this
     * screen arrives with this value.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Tab count, used for the adapter size, the offscreen page limit and the loop in
     * notifyChildren.
     */
    private static final int COUNT_TABS = 3;
    private ViewPager viewPager;
    /**
     * Current selection, shared by every tab. Two entries are the same recipient when both
     * entityId and entityType match, and onRecipientSelected never adds a second copy. The whole
     * list is replaced in onParentCreated and on state restore.
     */
    private List<TMNewChatRecipient> selectedTMNewChatRecipients = new ArrayList<>();
    /**
     * Bundle key under which onSaveInstanceState stores a wrapped copy of the selection.
     */
    private static final String STATE_SELECTED_KEY = "s_sel_rec";
    /**
     * Title shown while no Contact or List recipients are counted. It is set in onParentCreated.
     */
    private String defaultTitle;

    /**
     * Wraps the live selection list under INTENT_KEY, the same key that parseResultIntent reads
     * back.
     */
    private Intent buildResultIntent() {
        Intent resIntent = new Intent();
        TMNewChatRecipientsWrapper wrapper = new TMNewChatRecipientsWrapper(selectedTMNewChatRecipients);
        resIntent.putExtra(TMNewChatRecipientsWrapper.INTENT_KEY, wrapper);
        return resIntent;
    }

    private void initViews() {
        TabLayout tabLayout = (TabLayout) contentContainer.findViewById(R.id.tabLayout);
        DrawUtil.applyStandardTabsStyle(tabLayout);
        viewPager = (ViewPager) contentContainer.findViewById(R.id.viewPager);
        // With the limit equal to the tab count, no page is destroyed when scrolled away.
        // getPagerFragmentByIndex can then find every tab's fragment, for example in
        // notifyChildren.
        viewPager.setOffscreenPageLimit(COUNT_TABS);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab fragment keeps its own mode and search text, so a newly selected tab is brought
        // in line with the activity's current state before it is shown.
        CompatUtil.setOnTabSelectedListener(tabLayout, new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
                updateSearchHint(tab.getPosition());
                Fragment fragment = CommonFunctions.getPagerFragmentByIndex(
                        SelectRecipientsActivity.this,
                        viewPager.getId(), tab.getPosition()
                );
                if (fragment instanceof RecipientsFragment) {
                    RecipientsFragment recipientFragment = (RecipientsFragment) fragment;
                    DisplayMode modeChild = recipientFragment.getMode();
                    // A fragment that was off screen may still hold the mode from before the user
                    // entered or left search.
                    if (mode != modeChild) {
                        recipientFragment.setMode(mode);
                    }
                    // nullToEmpty lets the equals checks below work when the fragment has no text.
                    // In a searchable mode the toolbar query is copied over and the page reloads
                    // only on a difference: a fragment holding "ann" with toolbar "anna" reloads,
                    // while equal text does not. Outside search, leftover text is cleared and the
                    // unfiltered first page is reloaded.
                    String oldSearchText = AppUtil.nullToEmpty(recipientFragment.getSearchText());
                    if (AppUtil.isSearchableMode(mode)) {
                        CharSequence searchCs = getSearchText();
                        String newSearchText = (searchCs == null ? "" : searchCs.toString());
                        if (!oldSearchText.equals(newSearchText)) {
                            recipientFragment.setSearchedText(newSearchText);
                            recipientFragment.reloadFirstPageByMode();
                        }
                    } else {
                        if (!TextUtils.isEmpty(oldSearchText)) {
                            recipientFragment.setSearchedText(null);
                            recipientFragment.reloadFirstPageByMode();
                        }
                    }
                }
                // Rebuilds the menu so onPrepareOptionsMenu rechecks the search item against the
                // newly shown tab.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    /**
     * Returns a new empty list when the intent is null or lacks the extra. Otherwise it returns
     * the wrapper's list exactly as stored.
     */
    public static List<TMNewChatRecipient> parseResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(TMNewChatRecipientsWrapper.INTENT_KEY))
            return new ArrayList<>();
        TMNewChatRecipientsWrapper wrapper = (TMNewChatRecipientsWrapper) resultIntent.getSerializableExtra(TMNewChatRecipientsWrapper.INTENT_KEY);
        return wrapper.getRecipientList();
    }

    /**
     * The given list becomes the initial selection shown as checked in the tabs.
     */
    public static void start(Activity context, List<TMNewChatRecipient> tmNewChatRecipients) {
        Intent callerIntent = new Intent(context, SelectRecipientsActivity.class);
        TMNewChatRecipientsWrapper wrapper = new TMNewChatRecipientsWrapper(tmNewChatRecipients);

        callerIntent.putExtra(TMNewChatRecipientsWrapper.INTENT_KEY, wrapper);
        context.startActivityForResult(callerIntent, REQUEST_CODE);
    }

    /**
     * Positions 0 to 2 map to the favorites, contacts and lists hints. Any other position keeps
     * the current hint.
     */
    private void updateSearchHint(int position) {
        int resid = 0;
        switch (position) {
            case 0:
                resid = R.string.search_favorites_hint;
                break;
            case 1:
                resid = R.string.search_contacts_hint;
                break;
            case 2:
                resid = R.string.search_lists_hint;
                break;
        }
        if (resid != 0) setSearchHint(resid);
    }

    /**
     * Only Contact and List entries count, each adding its own getRecipientsCount. For example, a
     * contact counting 1 plus a list counting 25 gives the recipients label followed by " 26". A
     * sum of 0 falls back to defaultTitle.
     */
    private void updateToolBarText() {
        int allRecipientsCount = 0;
        for (TMNewChatRecipient rec : selectedTMNewChatRecipients) {
            if (rec.getEntityType().equals(EntityType.Contact) || rec.getEntityType().equals(EntityType.List))
                allRecipientsCount += rec.getRecipientsCount();
        }
        String title = defaultTitle;
        if (allRecipientsCount > 0) {
            title = getToolBarTextByRecipientsCount(allRecipientsCount);
        }
        setDisplayTitle(title, null);
    }

    /**
     * Left empty; onOptionsItemSelected handles android.R.id.home in this class.
     */
    @Override
    public void defaultHomeClick() {
        // blank method
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a copy, so later edits to the live list do not change what was saved.
        outState.putSerializable(STATE_SELECTED_KEY, new TMNewChatRecipientsWrapper(new ArrayList<>(selectedTMNewChatRecipients)));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Serializable saved = savedInstanceState.getSerializable(STATE_SELECTED_KEY);
        // Replaces the selection only when the saved entry is a wrapper with a non-null list;
        // otherwise the list set in onParentCreated stays. As elsewhere, the title is left alone
        // in SEARCH mode.
        if (saved instanceof TMNewChatRecipientsWrapper && ((TMNewChatRecipientsWrapper) saved).getRecipientList() != null) {
            selectedTMNewChatRecipients = ((TMNewChatRecipientsWrapper) saved).getRecipientList();
            if (mode != DisplayMode.SEARCH) {
                updateToolBarText();
            }
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Removes the first entry matching id and type and reports whether one was removed.
     * onRecipientUnselected notifies the tabs only on true.
     */
    public boolean deleteTMNewChatRecipient(TMNewChatRecipient newChatRecipient) {
        boolean found = false;
        int size = selectedTMNewChatRecipients.size();
        for (int i = 0; i < size; i++) {
            TMNewChatRecipient rec = selectedTMNewChatRecipients.get(i);
            if (newChatRecipient.getEntityId() == rec.getEntityId() && rec.getEntityType() == newChatRecipient.getEntityType()) {
                selectedTMNewChatRecipients.remove(i);
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public int getBundleId() {
        // Delegates to the base class's getParentId.
        return getParentId();
    }

    @Override
    public int getCurrentTab() {
        // Returns tab 0 until initViews has created the pager.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    public int getNormalMenuId() {
        // Menu resource used outside search mode.
        return R.menu.search_accept;
    }

    @Override
    public int getSearchMenuId() {
        // Menu resource used in search mode.
        return R.menu.accept;
    }

    /**
     * Cached recipients label, a space, then the count.
     */
    public String getToolBarTextByRecipientsCount(int count) {
        return CachedValues.getRecipients() + " " + count;
    }

    /**
     * Same id-and-type match as deleteTMNewChatRecipient, without changing the list.
     */
    public boolean isTMNewChatRecipientFound(TMNewChatRecipient newChatRecipient) {
        boolean found = false;
        int size = selectedTMNewChatRecipients.size();
        for (int i = 0; i < size; i++) {
            TMNewChatRecipient rec = selectedTMNewChatRecipients.get(i);
            if (newChatRecipient.getEntityId() == rec.getEntityId() && rec.getEntityType() == newChatRecipient.getEntityType()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Skips the fragment whose hashCode equals childFragmHashCode, the one that reported the
     * change, so it is not told about its own action. Every other tab that implements
     * NewChatRecipientsSelector mirrors the change. The menu refresh then updates the accept
     * button's look.
     */
    public void notifyChildren(TMNewChatRecipient newChatRecipient, int childFragmHashCode, boolean isSelected) {
        for (int i = 0; i < COUNT_TABS; i++) {
            Fragment fragment = CommonFunctions.getPagerFragmentByIndex(
                    this,
                    viewPager.getId(),
                    i
            );
            if (fragment != null && fragment.hashCode() != childFragmHashCode && fragment instanceof NewChatRecipientsSelector) {
                NewChatRecipientsSelector selector = (NewChatRecipientsSelector) fragment;
                if (isSelected) selector.onRecipientSelected(newChatRecipient);
                else selector.onRecipientUnselected(newChatRecipient);
            }
        }
        supportInvalidateOptionsMenu();
        if (mode != DisplayMode.SEARCH) {
            updateToolBarText();
        }
    }

    @Override
    public void onDisplayModeChanged(DisplayMode newMode) {
        Fragment fragment = CommonFunctions.getPagerFragmentByIndex(
                this,
                viewPager.getId(),
                viewPager.getCurrentItem()
        );
        if (fragment instanceof RecipientsFragment) {
            RecipientsFragment recipientFragment = (RecipientsFragment) fragment;
            String oldSearchText = recipientFragment.getSearchText();
            if (newMode != DisplayMode.SEARCH) {
                recipientFragment.setSearchedText(null);
                updateToolBarText();
                AppUtil.hideKeyBoard(this);
            }
            recipientFragment.setMode(newMode);
            if (TextUtils.isEmpty(oldSearchText)) {
                if (recipientFragment.isPageLoading()) recipientFragment.cancelCurrentLoading();
                recipientFragment.eraseGenericLoader();
            } else {
                recipientFragment.reloadFirstPageByMode();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets first chance at the item, and this method always returns true.
        // Accept with an empty selection does nothing, matching the disabled look set in
        // onPrepareOptionsMenu.
        if (!super.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.accept:
                    if (selectedTMNewChatRecipients.size() > 0) {
                        setResult(RESULT_OK, buildResultIntent());
                        finish();
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void onParentCreated() {
        // Views come first because the next steps read viewPager.
        setContentView(R.layout.select_recipients);
        contentContainer.setBackgroundColor(Color.WHITE);
        initViews();

        // Initial selection from the launching intent. The display mode follows the current tab
        // fragment, or NORMAL if no RecipientsFragment is found there yet.
        selectedTMNewChatRecipients = parseResultIntent(getIntent());
        defaultTitle = getString(R.string.add_recipients);
        Fragment fragment = CommonFunctions.getPagerFragmentByIndex(
                this,
                viewPager.getId(),
                viewPager.getCurrentItem()
        );
        updateDisplayMode(fragment instanceof RecipientsFragment ? ((RecipientsFragment) fragment).getMode() : DisplayMode.NORMAL);
        if (mode != DisplayMode.SEARCH) {
            updateToolBarText();
        }
        updateSearchHint(viewPager.getCurrentItem());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem searchItem = menu.findItem(R.id.searchMenuItem);
        // The search item is shown only when the current tab has items. If that fragment is not a
        // RecipientsFragment, visibility is left unchanged.
        if (searchItem != null && viewPager != null) {
            Fragment fragment = CommonFunctions.getPagerFragmentByIndex(
                    this,
                    viewPager.getId(),
                    viewPager.getCurrentItem()
            );
            if (fragment instanceof RecipientsFragment) {
                searchItem.setVisible(((RecipientsFragment) fragment).getItemCount() > 0);
            }
        }
        MenuItem acceptItem = menu.findItem(R.id.accept);
        if (acceptItem != null) {
            // Accept is painted active when anything is selected and drawn disabled otherwise.
            if (selectedTMNewChatRecipients.size() > 0) {
                DrawUtil.paintMenuItem(true, acceptItem, false);
            } else {
                DrawUtil.disableMenuItem(acceptItem, Boolean.FALSE, PorterDuff.Mode.MULTIPLY);
            }
        }
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onRecipientSelected(TMNewChatRecipient recipient, int childFragmHashCode) {
        // Duplicates are ignored, so the other tabs are notified only when the list actually
        // grows.
        if (!isTMNewChatRecipientFound(recipient)) {
            selectedTMNewChatRecipients.add(recipient);
            notifyChildren(recipient, childFragmHashCode, true);
        }
    }

    @Override
    public void onRecipientUnselected(TMNewChatRecipient recipient, int childFragmHashCode) {
        if (deleteTMNewChatRecipient(recipient))
            notifyChildren(recipient, childFragmHashCode, false);
    }

    @Override
    public void onSearchQueryChanged(String query) {
        Fragment fragment = CommonFunctions.getPagerFragmentByIndex(this, viewPager.getId(), viewPager.getCurrentItem());
        if (fragment instanceof RecipientsFragment) {
            RecipientsFragment recipientFragment = (RecipientsFragment) fragment;
            recipientFragment.setSearchedText(query);
            if (recipientFragment.getMode() != DisplayMode.SEARCH) {
                recipientFragment.setMode(DisplayMode.SEARCH);
            }
            recipientFragment.invalidate();
        }
    }

    @Override
    public void switchToTab(int newTabIndex) {
        if (viewPager == null) return;
        if (viewPager.getCurrentItem() != newTabIndex) {
            if (newTabIndex >= 0 && newTabIndex < 3) {
                viewPager.setCurrentItem(newTabIndex);
            }
        }
    }

    /**
     * Supplies the three tab fragments, each seeded with the ids from the selection that belong to
     * its tab.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return COUNT_TABS;
        }

        @Override
        public Fragment getItem(int position) {
            // Id sets are rebuilt from the selection each time a fragment is created. A favorited
            // contact goes into both the favorites and contacts sets, while a favorited list goes
            // into favorites and lists. FragmentPagerAdapter calls getItem only when no fragment
            // exists for a position, so later changes reach existing tabs through notifyChildren
            // instead.
            int size = selectedTMNewChatRecipients.size();
            TMNewChatRecipient recipient;
            IdsWrapper favoriteWrapper = new IdsWrapper();
            IdsWrapper contactWrapper = new IdsWrapper();
            IdsWrapper listWrapper = new IdsWrapper();
            for (int i = 0; i < size; i++) {
                recipient = selectedTMNewChatRecipients.get(i);
                if (recipient.isFavorited()) {
                    favoriteWrapper.addId(recipient.getEntityId());
                }
                if (recipient.getEntityType() == EntityType.Contact) {
                    contactWrapper.addId(recipient.getEntityId());
                } else if (recipient.getEntityType() == EntityType.List) {
                    listWrapper.addId(recipient.getEntityId());
                }
            }
            switch (position) {
                case 0:
                    FavoritesFragment frag1 = new FavoritesFragment();
                    setBundleWrapperToFragment(frag1, favoriteWrapper);
                    return frag1;
                case 1:
                    SelectContactsFragment frag2 = new SelectContactsFragment();
                    setBundleWrapperToFragment(frag2, contactWrapper);
                    return frag2;
                case 2:
                    SelectListsFragment frag3 = new SelectListsFragment();
                    setBundleWrapperToFragment(frag3, listWrapper);
                    return frag3;

                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return App.getContext().getResources().getString(R.string.favorites);

                case 1:
                    return App.getContext().getResources().getString(R.string.contacts);

                case 2:
                    return App.getContext().getResources().getString(R.string.lists);

            }
            return super.getPageTitle(position);
        }

        private void setBundleWrapperToFragment(Fragment fragment, IdsWrapper wrapper) {
            Bundle bundle = new Bundle();
            // The tab's preselected ids are passed as fragment arguments under this key.
            bundle.putSerializable("w_s_id_key", wrapper);
            fragment.setArguments(bundle);
        }

    }

    /**
     * Carries a recipient list as a single Serializable through intents and bundles. It keeps the
     * reference it is given and does not copy the list.
     */
    public static class TMNewChatRecipientsWrapper implements Serializable {

        public static final String INTENT_KEY = "in_k";

        public List<TMNewChatRecipient> recipientList;

        public TMNewChatRecipientsWrapper(List<TMNewChatRecipient> recipientList) {
            this.recipientList = recipientList;
        }

        public List<TMNewChatRecipient> getRecipientList() {
            return recipientList;
        }

    }

}
