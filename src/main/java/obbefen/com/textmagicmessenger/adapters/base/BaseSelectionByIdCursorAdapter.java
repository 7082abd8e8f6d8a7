/*
 * Implements the id-keyed selection for an adapter backed by a cursor; subclasses give the id
 * column name and the item at each position. Record ids are read from that column through
 * DataBaseHelper, so select-all answers come straight from the cursor. Selection is either a
 * select-all flag or a map of explicit ids. A single-id change while the flag is set first copies
 * every cursor record into the map.
 */
package obbefen.com.textmagicmessenger.adapters.base;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;

public abstract class BaseSelectionByIdCursorAdapter<Item, HolderType extends RecyclerView.ViewHolder>
        extends RecyclerViewCursorAdapter<HolderType>
        implements SelectableAdapter<Item> {

    private boolean isSelectAll;
    private HashMap<Integer, Item> selectedIds = new HashMap<>();
    public DisplayMode displayMode = DisplayMode.NORMAL;
    /**
     * Set by setClickedPosition; -1 means no position has been set.
     */
    public int animatePosition = -1;

    public BaseSelectionByIdCursorAdapter(Cursor cursor) {
        super(cursor);
    }

    public abstract Item getAdapterItem(int position);

    /**
     * Walks every row, then moves the cursor back to the position it had before, so callers that
     * rely on the current row are not disturbed. Returns an empty map if the cursor is not valid
     * or lacks the id column.
     */
    private Map<Integer, Item> getAllRecordsToMap() {
        HashMap<Integer, Item> records = new HashMap<>();
        String columnId = getRecordsColumnId();
        if (DataBaseHelper.isValidCursor(cursor)) {
            int columnIndex = cursor.getColumnIndex(columnId);
            if (columnIndex >= 0) {
                int position = cursor.getPosition();
                if (cursor.moveToFirst()) {
                    do {
                        records.put(cursor.getInt(columnIndex), getAdapterItem(cursor.getPosition()));
                    } while (cursor.moveToNext());
                }
                cursor.moveToPosition(position);
            }
        }
        return records;
    }

    public void disableSelectAll() {
        isSelectAll = false;
        resetSelection();
    }

    public void enableSelectAll() {
        isSelectAll = true;
    }

    public int getAdapterCount() {
        return getItemCount();
    }

    public Map<Integer, Item> getAdapterItems() {
        return getAllRecordsToMap();
    }

    public List<Integer> getAllRecordIds() {
        return DataBaseHelper.getCursorContentIds(cursor, getRecordsColumnId());
    }

    public DisplayMode getMode() {
        return displayMode;
    }

    public Integer getRecordIdByPosition(int position) {
        return DataBaseHelper.getIdByPosition(cursor, getRecordsColumnId(), position);
    }

    abstract public String getRecordsColumnId();

    public int getSelectedCount() {
        return isSelectAll ? getItemCount() : selectedIds.size();
    }

    public List<Integer> getSelectedIds() {
        // Select-all reads the ids from the cursor column; otherwise the explicit keys come back
        // in no fixed order, since the map is a HashMap.
        return isSelectAll ? getAllRecordIds() : new ArrayList<>(selectedIds.keySet());
    }

    public Map<Integer, Item> getSelectedItems() {
        return isSelectAll ? getAdapterItems() : selectedIds;
    }

    public boolean isSelectAllMode() {
        return isSelectAll;
    }

    public boolean isSelectedId(Integer id) {
        // An id mapped to a null item counts as not selected here, although getSelectedCount still
        // counts it.
        return isSelectAll || selectedIds.get(id) != null;
    }

    public boolean isSelectedMode() {
        return isSelectAll;
    }

    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    public void removeSelected(Integer id) {
        removeSelectedId(id);
    }

    public void removeSelectedId(Integer id) {
        if (isSelectAll) {
            isSelectAll = false;
            // Example: under select-all over rows with ids 1, 2 and 3, removing 2 leaves 1 and 3
            // selected explicitly.
            selectedIds.putAll(getAllRecordsToMap());
        }
        selectedIds.remove(id);
    }

    public void resetSelection() {
        isSelectAll = false;
        selectedIds.clear();
    }

    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            enableSelectAll();
        } else {
            disableSelectAll();
        }
    }

    public void setClickedPosition(int clickedPosition) {
        animatePosition = clickedPosition;
    }

    public void setSelected(Integer id, Item item) {
        setSelectedItem(id, item);
    }

    public void setSelectedItem(Integer id, Item item) {
        // While select-all is on, the given id and item are not put separately; the id ends up
        // selected only if the cursor holds it.
        if (isSelectAll) {
            isSelectAll = false;
            selectedIds.putAll(getAllRecordsToMap());
        } else {
            selectedIds.put(id, item);
        }
    }

    /**
     * Returns whether the mode changed; only a change redraws the whole list.
     */
    public boolean updateAdapterMode(DisplayMode displayMode) {
        if (this.displayMode != displayMode) {
            this.displayMode = displayMode;
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }
}
