/*
 * Supplies toolbar title info for paginated list pages whose adapter supports selection. In
 * SELECTION mode, the title is the select-all text or a cached "selected" label followed by the
 * count; in any other mode, the default title info is used. notifyToNormalMode clears the
 * selection and returns the adapter to NORMAL. It then asks a host activity that implements
 * IChangeFragment to refresh first the title and then the menu.
 */
package obbefen.com.textmagicmessenger.fragments.base;

import androidx.fragment.app.FragmentActivity;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.IToolBarTitleInfo;

public abstract class PaginationSelectionLoaderFragment<Item extends InstanceResource<RestClient>> extends PaginationLoaderFragment<Item>
        implements IToolBarTitleInfo{

    /**
     * Filled lazily from CachedValues on the first selection-count title and reused afterwards.
     */
    private String selectedText;

    @Override
    public CharSequence[] getCurrentTitleInfo() {
        BaseModeSelectionAdapter selectionAdapter = getSelectionAdapter();
        if (selectionAdapter.getMode() == DisplayMode.SELECTION) {
            if (selectionAdapter.isSelectAllMode()) {
                // The second array element, the subtitle, is always null in selection mode.
                return new String[]{CachedValues.getSelectedAllBarText(), null};
            } else {
                if (selectedText == null) {
                    selectedText = CachedValues.getSelected();
                }
                // For example, with the label "Selected" and 3 items chosen, the title is
                // "Selected 3".
                return new CharSequence[]{selectedText + " " + selectionAdapter.getSelectedCount(), null};
            }
        } else {
            return getDefaultTitleInfo();
        }
    }

    public abstract BaseModeSelectionAdapter getSelectionAdapter();

    public void notifyToNormalMode(){
        BaseModeSelectionAdapter adapter = getSelectionAdapter();
        // The selection is reset before the mode switch, so the NORMAL-mode adapter starts with
        // nothing selected, and the title update that follows reads the new state.
        adapter.resetSelection();
        adapter.updateAdapterMode(DisplayMode.NORMAL);
        updateTitleInfo();
        updateMenuItems();
    }

    public void updateMenuItems(){
        FragmentActivity activity = getActivity();
        // Hosts that do not implement IChangeFragment receive no notification, and their title and
        // menu stay as they were.
        if (activity instanceof IChangeFragment) {
            ((IChangeFragment) activity).onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
        }
    }

    public void updateTitleInfo(){
        FragmentActivity activity = getActivity();
        if (activity instanceof IChangeFragment) {
            ((IChangeFragment) activity).onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
        }
    }
}
