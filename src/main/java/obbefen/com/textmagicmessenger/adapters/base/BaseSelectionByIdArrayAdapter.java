/*
 * Keeps an id-keyed selection for a RecyclerView adapter and paints avatar icons and row
 * backgrounds to match it. Subclasses supply getAdapterItem and getRecordIdByPosition, and the
 * select-all helpers walk positions from 0 up to getEditableItemsCount through those two.
 * Selection takes one of two forms. Under the select-all flag every editable record counts as
 * selected; otherwise an ordered map holds the explicitly chosen ids. Adding or removing a single
 * id while the flag is set first turns it into explicit entries for every record, so the change
 * applies to a concrete set.
 */
package obbefen.com.textmagicmessenger.adapters.base;

import com.squareup.picasso.Picasso;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.InstanceResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.BaseTarget;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.ImageTarget;
import obbefen.com.textmagicmessenger.common.TextCircleImageTarget;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public abstract class BaseSelectionByIdArrayAdapter<Item, HolderType extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<HolderType> {

    /**
     * While true, isSelected, getSelectedCount and the id getters do not consult selectedRecords.
     */
    private boolean isSelectAllMode;
    public LayoutInflater inflater;

    /**
     * Read once, when each adapter instance is created.
     */
    public int selectViewBgColor = CachedValues.getSelectedContactColor();
    public int defaultViewBgColor = Color.WHITE;
    public int selectedResId = R.drawable.selected_contact_icon;

    public int defaultIconResId = R.drawable.index_contact_ic;
    /**
     * Insertion order is kept, so explicit selections come back in the order they were made.
     */
    public LinkedHashMap<Integer, Item> selectedRecords = new LinkedHashMap<>();
    public TextFormatter textFormatter = new TextFormatter();

    public abstract Item getAdapterItem(int position);

    /**
     * With a URL, the view's tag holds the Picasso target, keeping it referenced from the view
     * during the load. Without one, the tag is cleared and the view shows a per-position color
     * with the default icon.
     */
    private void paintView(CircularImageView imageView, String imageUrl, int position) {
        if (!TextUtils.isEmpty(imageUrl)) {
            BaseTarget baseTarget = new TextCircleImageTarget(imageView, null);
            baseTarget.setLocalResId(defaultIconResId);
            imageView.setTag(baseTarget);
            Picasso.with(App.getContext()).load(InstanceResource.getFullAvatarLink(imageUrl)).into(baseTarget);
        } else {
            imageView.setTag(null);
            imageView.applyBackgroundColor(ColorUtility.getColorByNumber(position));
            imageView.setImageResource(defaultIconResId);
        }
    }

    public void disableSelectAllMode() {
        isSelectAllMode = false;
        // Leaving select-all also drops any explicit entries, so nothing stays selected.
        getSelectedRecords().clear();
    }

    public void enableSelectAllMode() {
        // Explicit entries are left in the map but are ignored while the flag is set.
        isSelectAllMode = true;
    }

    public int[] getAllIds() {
        // Covers only the first getEditableItemsCount positions, which can be fewer than
        // getItemCount if a subclass overrides the count.
        int[] selected = new int[getEditableItemsCount()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = getRecordIdByPosition(i);
        }
        return selected;
    }

    public LinkedHashMap<Integer, Item> getAllRecordsToMap() {
        LinkedHashMap<Integer, Item> map = new LinkedHashMap<>();
        // If one record id appears at two positions, its entry keeps the item from the later
        // position.
        for (int i = 0, n = getEditableItemsCount(); i < n; i++) {
            map.put(getRecordIdByPosition(i), getAdapterItem(i));
        }
        return map;
    }

    /**
     * Defaults to every item, and is the bound used by each select-all computation here.
     */
    public int getEditableItemsCount() {
        return getItemCount();
    }

    public abstract Integer getRecordIdByPosition(int position);

    public int[] getSelectedArray() {
        return isSelectAllMode ? getAllIds() : AppUtil.convertToIntArray(selectedRecords.keySet());
    }

    public int getSelectedCount() {
        return isSelectAllMode ? getEditableItemsCount() : selectedRecords.size();
    }

    public List<Integer> getSelectedList() {
        if (isSelectAllMode) {
            int count = getEditableItemsCount();
            List<Integer> selected = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                selected.add(getRecordIdByPosition(i));
            }
            return selected;
        }
        return new ArrayList<>(selectedRecords.keySet());
    }

    public HashMap<Integer, Item> getSelectedRecords() {
        return selectedRecords;
    }

    public boolean isSelectAllMode() {
        return isSelectAllMode;
    }

    public boolean isSelected(Integer id) {
        // Under select-all any id is reported as selected, even one the adapter does not hold.
        return isSelectAllMode || selectedRecords.containsKey(id);
    }

    public void paintClickedViewBySelectIgnoreBg(CircularImageView imageView, boolean isSelected,
                                                 int position) {
        // Paints the state opposite to isSelected first, then passes the real state to
        // DrawUtil.paintIconAnimation.
        paintViewBySelectIgnoreBg(imageView, !isSelected, null, position);
        DrawUtil.paintIconAnimation(position, isSelected, imageView, defaultIconResId);
    }

    public void paintViewBySelect(CircularImageView imageView,
                                  View parentView, boolean isSelected, int position) {
        paintViewBySelect(imageView, parentView, isSelected, null, position);


    }

    public void paintViewBySelect(CircularImageView imageView,
                                  View parentView, boolean isSelected, String imageUrl,
                                  int position) {
        int color;
        // A selected row shows the selected icon on the selectViewBgColor background. An
        // unselected row shows its avatar or the default icon on defaultViewBgColor. Clearing the
        // tag drops any earlier target from the view.
        if (isSelected) {
            imageView.setTag(null);
            imageView.setImageResource(selectedResId);
            color = selectViewBgColor;
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                BaseTarget baseTarget = new ImageTarget(imageView);
                baseTarget.setLocalResId(defaultIconResId);
                imageView.setTag(baseTarget);
                Picasso.with(App.getContext())
                        .load(InstanceResource.getFullAvatarLink(imageUrl))
                        .into(baseTarget);
            } else {
                imageView.setTag(null);
                imageView.setBackgroundColor(ColorUtility.getColorByNumber(position));
                imageView.setImageResource(defaultIconResId);
            }
            color = defaultViewBgColor;
        }

        parentView.setBackgroundColor(color);
    }

    public void paintViewBySelectIgnoreBg(CircularImageView imageView, boolean isSelect,
                                          String avatarLink, int position) {
        if (isSelect) {
            imageView.setTag(null);
            imageView.setImageResource(selectedResId);
        } else {
            paintView(imageView, avatarLink, position);
        }
    }

    public void removeSelected(Integer id) {
        // Example: under select-all over ids 7, 8 and 9, removing 8 leaves explicit entries 7 and
        // 9 and turns the flag off.
        if (isSelectAllMode) {
            isSelectAllMode = false;
            // The map object is replaced, so a reference taken from an earlier getSelectedRecords
            // call no longer reflects the selection.
            selectedRecords = getAllRecordsToMap();
        }
        selectedRecords.remove(id);
    }

    public void resetSelection() {
        selectedRecords.clear();
        isSelectAllMode = false;
    }

    public void setSelected(Integer id, Item item) {
        if (isSelectAllMode) {
            isSelectAllMode = false;
            selectedRecords = getAllRecordsToMap();
        }
        // Under select-all the id is written into the newly built map of all records, where an
        // existing key keeps a single entry.
        getSelectedRecords().put(id, item);
    }
}
