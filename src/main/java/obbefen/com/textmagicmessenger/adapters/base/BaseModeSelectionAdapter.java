/*
 * Adds display mode, click listeners, search text and a single selected position on top of the
 * parent's id-keyed selection, and exposes them through SelectableAdapter. Selection is either
 * select-all mode or explicit id-to-item entries. The getters here return a full snapshot of the
 * adapter in the first case and the explicit entries in the second. Changing mode through
 * updateAdapterMode redraws the whole list and drops the search text when the mode returns to
 * NORMAL.
 */
package obbefen.com.textmagicmessenger.adapters.base;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;

public abstract class BaseModeSelectionAdapter<Item, HolderType extends RecyclerView.ViewHolder>
        extends BaseSelectionByIdArrayAdapter<Item, HolderType>
        implements SelectableAdapter<Item> {

    public DisplayMode mode = DisplayMode.NORMAL;
    public PositionClickListener itemClickListener;
    public PositionClickListener onLongClickListener;
    public PositionClickListener iconClickListener;
    /**
     * -1 means no position has been recorded.
     */
    public int selectedPosition = -1;
    public String searchText;

    @Override
    public int getAdapterCount() {
        return getItemCount();
    }

    @Override
    public Map<Integer, Item> getAdapterItems() {
        return getAllRecordsToMap();
    }

    public PositionClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public DisplayMode getMode() {
        return mode;
    }

    public PositionClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    /**
     * Scans the positions in order, comparing each record id by value after unboxing; returns -1
     * if no position holds the id.
     */
    public Integer getPositionById(Integer recordId) {
        for (int i = 0; i < getAdapterCount(); i++) {
            int recordPositionId = getRecordIdByPosition(i);
            if (recordPositionId == recordId) {
                return i;
            }
        }
        return -1;
    }

    public String getSearchText() {
        return searchText;
    }

    public List<Item> getSelected() {
        // In select-all mode the list is built from every position in adapter order; otherwise it
        // holds the explicit selection in the order the entries were added.
        if (isSelectAllMode()) {
            int itemCount = getItemCount();
            List<Item> allItems = new ArrayList<>(itemCount);
            for (int i = 0; i < itemCount; i++) {
                allItems.add(getAdapterItem(i));
            }
            return allItems;
        } else {
            return new ArrayList<>(getSelectedRecords().values());
        }
    }

    public List<Integer> getSelectedIds() {
        return getSelectedList();
    }

    public Map<Integer, Item> getSelectedItems() {
        // Select-all gives a freshly built map of all records, while the other branch returns the
        // live selection map itself.
        return isSelectAllMode() ? getAdapterItems() : getSelectedRecords();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSelectedId(Integer recordId) {
        return isSelected(recordId);
    }

    /**
     * Toggles the record at this position: a selected one is removed, any other is added with its
     * item. Example: if position 3 holds id 42 and 42 is already selected, 42 is dropped. A
     * position whose id is -1 changes nothing, not even selectedPosition.
     */
    public void manageSelectedPosition(int selectedPosition) {
        int recordId = getRecordIdByPosition(selectedPosition);
        if (recordId != -1) {
            boolean isSelected = isSelected(recordId);
            if (isSelected) {
                removeSelected(recordId);
            } else {
                setSelected(recordId, getAdapterItem(selectedPosition));
            }
            setSelectedPosition(selectedPosition);
        }
    }

    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            enableSelectAllMode();
        } else {
            disableSelectAllMode();
        }
    }

    public void setClickedPosition(int clickedPosition) {
        setSelectedPosition(clickedPosition);
    }

    public void setIconClickListener(PositionClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    public void setItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMode(DisplayMode mode) {
        this.mode = mode;
    }

    public void setOnLongClickListener(PositionClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public void setSearchText(String searchText) {
        // Normalizes the query: null or empty becomes null, and anything else is trimmed and
        // lower-cased, so " Bob " is stored as "bob".
        this.searchText = TextUtils.isEmpty(searchText) ? null : searchText.trim().toLowerCase();
    }

    /**
     * Puts the entry straight into the selection map without leaving select-all mode. The parent's
     * setSelected(Integer, Item) overload takes the same parameters in the other order and does
     * leave that mode.
     */
    public void setSelected(Item item, Integer itemId) {
        getSelectedRecords().put(itemId, item);
    }

    public void setSelected(Map<Integer, Item> selected) {
        getSelectedRecords().putAll(selected);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns whether the mode changed; only a change triggers a full redraw.
     */
    public boolean updateAdapterMode(DisplayMode displayMode) {
        if (mode != displayMode) {
            mode = displayMode;
            if (mode == DisplayMode.NORMAL) {
                searchText = null;
            }
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike setSearchText, this stores the text as given and triggers no redraw.
     */
    public void applySearchMode(String searchText) {
        mode = DisplayMode.SEARCH;
        this.searchText = searchText;
    }
}
