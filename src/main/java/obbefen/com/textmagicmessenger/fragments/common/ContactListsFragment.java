/*
 * Screen for picking contact lists (TMList) that starts in SELECTION mode with a sticky adapter
 * seeded by ids from its arguments. onCreate reads those ids from either a serialized
 * ListResponseWrapper or a ListIdsParcelable, plus a flag that chooses the add-to-list title over
 * the edit title. Typing a search switches to SEARCH_SELECTION and loads page 1 from the server.
 * Leaving a search mode clears the search text and reloads page 1 from the local database. The
 * floating button opens EditGroupActivity in CREATE mode and is hidden during search selection.
 */
package obbefen.com.textmagicmessenger.fragments.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obbefen.sdk.resource.instance.TMList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.edit.EditGroupActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.GroupsStickyAdapter;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.data.ListIdsParcelable;

public class ContactListsFragment extends ListsFragment {

    /**
     * Argument key; true selects the add-to-list title instead of the edit-lists title.
     */
    public static final String SCREEN_MODE = "screen_mode";

    private String selectedText;

    /**
     * Ids read from the arguments in onCreate and handed to the adapter in initAdapter; stays
     * empty when no argument supplies them.
     */
    private List<Integer> originIds = new ArrayList<>();

    private boolean isAddToScreen = false;

    private FloatingActionButton newListFab;

    public void createSearchSelectMode() {
        setMode(DisplayMode.SEARCH_SELECTION);
        hideFab();
    }

    public void createSelectionMode() {
        showFab();
        setMode(DisplayMode.SELECTION);
    }

    /**
     * Returns a title and subtitle pair. With no adapter the subtitle is the selected label
     * followed by " 0". In select-all mode it is the select-all bar text. Otherwise it is the
     * label, cached in selectedText on first use, plus the count, so label L with 3 selected gives
     * "L 3".
     */
    public CharSequence[] getDefaultTitleInfo() {
        SelectableAdapter selectableAdapter = getSelectableAdapter();
        if (selectableAdapter == null) {
            return new String[]{isAddToScreen ? App.getContext().getString(R.string.add_to_list) :
                    App.getContext().getString(R.string.edit_contact_lists), CachedValues.getSelected() + " 0"};
        }

        if (!selectableAdapter.isSelectAllMode()) {
            if (selectedText == null) {
                selectedText = CachedValues.getSelected();
            }
            return new CharSequence[]{isAddToScreen ? App.getContext().getString(R.string.add_to_list) :
                    App.getContext().getString(R.string.edit_contact_lists), selectedText
                    + " " + selectableAdapter.getSelectedCount()};
        } else {
            return new String[]{isAddToScreen ? App.getContext().getString(R.string.add_to_list) :
                    App.getContext().getString(R.string.edit_contact_lists),
                    CachedValues.getSelectedAllBarText()};
        }
    }

    public List<Integer> getSelectedIds() {
        // Casts the adapter, so it must be the GroupsStickyAdapter built in initAdapter; the
        // sticky origin ids are appended to the selected ids without removing duplicates.
        List<Integer> originStickyIds = ((GroupsStickyAdapter) adapter).getOriginStickyIds();
        List<Integer> selectedIds = adapter.getSelectedIds();
        if (originStickyIds != null) {
            selectedIds.addAll(originStickyIds);
        }

        return selectedIds;
    }

    public String getSelectedListName() {
        List<TMList> selected = adapter.getSelected();
        // A name comes back only when exactly one list is selected; zero or several selected give
        // null.
        if (selected.size() == 1) {
            return selected.get(0).getName();
        } else {
            return null;
        }
    }

    public void hideFab() {
        if (newListFab != null && newListFab.getVisibility() != View.GONE) {
            newListFab.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayItemsAdapter<TMList, TypicalListItemHolder> initAdapter() {
        // The adapter starts empty and already in SELECTION mode.
        GroupsStickyAdapter adapter = new GroupsStickyAdapter(new ArrayList<TMList>(), getContext(), originIds);
        adapter.setMode(DisplayMode.SELECTION);
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCanShowShared = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The wrapper key takes priority, so ids_list is read only when wrapper_key is absent.
            if (bundle.containsKey("wrapper_key")) {
                ListResponseWrapper listResponseWrapper = (ListResponseWrapper) bundle.getSerializable("wrapper_key");
                if (listResponseWrapper != null) {
                    originIds = listResponseWrapper.getList();
                }
            } else if (bundle.containsKey("ids_list")) {
                ListIdsParcelable listIdsParcelable = bundle.getParcelable("ids_list");
                if (listIdsParcelable != null) {
                    originIds = listIdsParcelable.getList();
                }
            }

            if (bundle.containsKey(SCREEN_MODE)) {
                // Without SCREEN_MODE the flag stays false and the edit title is used.
                isAddToScreen = bundle.getBoolean(SCREEN_MODE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newListFab = (FloatingActionButton) view.findViewById(R.id.newList);
        // The button is made visible on each view creation, whatever the current mode.
        newListFab.setVisibility(View.VISIBLE);

        newListFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                intent.putExtra("mode_key", DisplayMode.CREATE);
                intent.putExtra("show_group_details_key", false);
                startActivity(intent);
            }
        });

        DrawUtil.loadImageResourceByPicasso(R.drawable.add_group_fab_icon, newListFab);
        paginate.setHasMoreDataToLoad(false); //disable pagination
    }

    @Override
    public void setMode(DisplayMode mode) {
        // Replaces the base setMode. When validateResourceLoaderAccordingToModes approves the
        // switch, the current loader is released, and a non-search target reloads page 1 from the
        // database. Then non-searchable modes clear the search text. The base mode logic follows,
        // and the empty view is updated on every call, even when the mode is unchanged.
        if (validateResourceLoaderAccordingToModes(this.mode, mode)) {
            if (resourcesLoader != null) {
                resourcesLoader.releaseData();
                resourcesLoader = null;
            }

            if (!AppUtil.isSearchableMode(mode)) {
                reloadPagesFromDb(1, true);
            }
        }

        if (!AppUtil.isSearchableMode(mode)) {
            searchText = null;
            if (adapter != null) {
                adapter.setSearchText(null);
            }
        }

        if (this.mode != mode) {
            this.mode = mode;
            if (mode == DisplayMode.NORMAL || mode == DisplayMode.SEARCH) {
                getSelectableAdapter().resetSelection();
            }

            getSelectableAdapter().updateAdapterMode(mode);
        }

        updateEmptyViewByAdapter();
    }

    @Override
    public void setSearchedText(String searchText) {
        // The progress view is shown before the list is cleared, so the blank list shows a spinner
        // while results load.
        showProgressDialog();
        this.searchText = searchText;
        adapter.clearAdapter();
        adapter.notifyDataSetChanged();
        adapter.setSearchText(searchText);
        // The field is set directly rather than through setMode, so the selection is kept and no
        // database reload runs.
        if (mode != DisplayMode.SEARCH && mode != DisplayMode.SEARCH_SELECTION) {
            mode = DisplayMode.SEARCH_SELECTION;
            adapter.updateAdapterMode(mode);
        }

        // Releasing the old loader makes loadPageFromServer start a fresh query from page 1 with
        // the new text.
        if (resourcesLoader != null) {
            resourcesLoader.releaseData();
            resourcesLoader = null;
        }

        loadPageFromServer(1, true);
    }

    public void showFab() {
        // Counterpart of hideFab, used by createSelectionMode when leaving search selection.
        DrawUtil.showFabIfInvisible(newListFab);
    }
}
