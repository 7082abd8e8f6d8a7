/*
 * Binds a list of custom fields into selectable rows, each showing a coloured field icon and the
 * field name, with the current search text highlighted in the name. onCreateViewHolder inflates a
 * row and its EditViewHolder, and onBindViewHolder fills it from the list and passes in the item
 * and icon click listeners. The inflater, mode, search text and item listener are inherited from
 * BaseModeSelectionAdapter rather than declared here. Icon clicks reach onIconClickListener as an
 * adapter position, and getAdapterItem and getRecordIdByPosition map positions back to fields.
 */
package obbefen.com.textmagicmessenger.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.common.BaseTarget;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.SimpleItemClickHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

/**
 * This class is responsible to inflate each item of custom fields list.
 */
public class CustomFieldsAdapter extends BaseModeSelectionAdapter<TMCustomField, CustomFieldsAdapter.EditViewHolder> {

    /**
     * Passed to every holder on each bind, so a change takes effect for rows bound after it is
     * set.
     */
    private PositionClickListener onIconClickListener;
    private List<TMCustomField> adapterList = new ArrayList<>();

    /**
     * The given list is used as is and not copied, so later changes to it show up in getItemCount
     * and the bound rows. A null list yields zero items.
     */
    public CustomFieldsAdapter(List<TMCustomField> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public TMCustomField getAdapterItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (getItemCount() > position)
            return adapterList.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // A position at or past the end gives -1 rather than a record id. For example, with 3
        // fields, position 3 returns -1.
        if (getItemCount() > position) {
            return adapterList.get(position).getId();
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(EditViewHolder holder, int pos) {

        TMCustomField item = adapterList.get(pos);
        Integer id = item.getId();

        // Update checkable favorite icons
        holder.iconImageView.hideStar();
        // Always passes false, so the selection check icon is never drawn here and every row gets
        // the custom field icon tinted by its id.
        updateIconView(holder.iconImageView, id, false);

        // Paint selectable background view
        DrawUtil.paintSelectableBackgroundView(false, holder.itemView);

        String listItemName = item.getName();

        holder.titleTextView.setText(listItemName);
        // With no search text the name is shown plainly; otherwise the matching part is painted by
        // TextFormatter.
        if (TextUtils.isEmpty(searchText)) {
            holder.titleTextView.setText(listItemName);
        } else {
            TextFormatter.drawYellowPaintedSearchText(holder.titleTextView, listItemName, searchText);
        }

        holder.setItemClickListener(itemClickListener);
        // Set on every bind so a recycled holder always uses the adapter's current icon listener.
        holder.setIconClickListener(onIconClickListener);
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = AppUtil.prepareInflater(parent);
        return new EditViewHolder(inflater.inflate(R.layout.edit_custom_fields_item,
                parent, false));
    }

    /**
     * The colour comes from the number, so a field keeps the same colour across binds as long as
     * its id stays the same.
     */
    private void updateIconView(FavoriteCircleImageView icon, int number, boolean isChecked) {

        Object oldTag = icon.getTextCircleImageView().getTag();
        // A target left as the tag of the inner circle view by an earlier bind has clearResources
        // called before the new image is drawn on the recycled view.
        if (oldTag != null && oldTag instanceof BaseTarget) {
            ((BaseTarget) oldTag).clearResources();
        }

        // The selected icon is drawn only when the item is checked and the adapter is in selection
        // mode; otherwise the field icon gets a background colour taken from the number.
        if (isChecked && mode == DisplayMode.SELECTION) {
            icon.drawImage(R.drawable.selected_contact_icon);
        } else {
            icon.drawImage(R.drawable.custom_fields_icon);
            icon.setBgColor(ColorUtility.getColorByNumber(number));
        }
    }

    public void setOnIconClickListener(PositionClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public static class EditViewHolder extends SimpleItemClickHolder {

        public TextView titleTextView;
        public final FavoriteCircleImageView iconImageView;
        public PositionClickListener iconClickListener;

        public EditViewHolder(View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.titleTextView);
            iconImageView = itemView.findViewById(R.id.iconImageView);

            // The listener is read at click time, and a position below zero means the holder is no
            // longer bound to an item, so such clicks are ignored.
            iconImageView.setOnClickListener(v -> { if (iconClickListener != null && getAdapterPosition() >= 0) iconClickListener.onClick(getAdapterPosition()); });
        }

        /**
         * Also drops the icon listener, so a cleared holder forwards no icon clicks.
         */
        @Override
        public void clearClicks() {
            super.clearClicks();
            iconClickListener = null;
        }

        public void setIconClickListener(PositionClickListener iconClickListener) {
            this.iconClickListener = iconClickListener;
        }
    }
}
