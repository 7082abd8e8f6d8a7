/*
 * Contract for a list adapter that supports selecting items by integer id across display modes.
 * Selections are keyed by record id rather than by position, and getRecordIdByPosition converts a
 * position to an id. Select-all and mode switching act on the selection as a whole, and notify
 * methods refresh one row or the whole list.
 */
package obbefen.com.textmagicmessenger.interfaces;

import java.util.List;
import java.util.Map;

public interface SelectableAdapter<Item> {

    boolean isSelectedId(Integer id);

    void setSelected(Integer id, Item selectedItem);

    void removeSelected(Integer removedId);

    boolean updateAdapterMode(DisplayMode updateDisplayMode);

    void resetSelection();

    void setClickedPosition(int clickedPosition);

    List<Integer> getSelectedIds();

    int getAdapterCount();

    DisplayMode getMode();

    Map<Integer, Item> getAdapterItems();

    Item getAdapterItem(int position);

    void notifyItemChanged(int position);

    void notifyAdapter();

    int getSelectedCount();

    boolean isSelectAllMode();

    void selectAll(boolean isChecked);

    Integer getRecordIdByPosition(int position);

    Map<Integer, Item> getSelectedItems();

}
