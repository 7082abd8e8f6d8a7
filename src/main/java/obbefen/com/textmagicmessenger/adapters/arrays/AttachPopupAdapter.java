/*
 * Binds the attach popup's entries as rows with a tinted icon and a title. Three flags passed at
 * construction grey out fixed positions: 1 when tags are disabled, 4 when scheduling is disabled
 * and 5 when message preview is disabled. All other rows are drawn in the selected blue. Every
 * row, greyed or not, gets the same click listener, which receives the clicked position.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.holders.SimpleItemClickHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.AttachPopupItem;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;

/**
 * This class is responsible to inflate each item of attach popup.
 */
public class AttachPopupAdapter extends RecyclerView.Adapter<AttachPopupAdapter.Holder> {

    private PositionClickListener onItemClickListener;
    private List<AttachPopupItem> attachPopupItems;
    private LayoutInflater inflater;
    private boolean isEnabledSchedule;
    private boolean isEnabledTag;
    private boolean isEnabledMessagePreview;
    /**
     * Built once in the constructor and shared by every enabled row.
     */
    private ColorFilter normalBlueFilter;

    public AttachPopupAdapter(List<AttachPopupItem> attachPopupItems,
                              boolean isEnabledSchedule,
                              boolean isEnabledTag,
                              boolean isEnabledMessagePreview) {
        this.attachPopupItems = attachPopupItems;
        this.isEnabledSchedule = isEnabledSchedule;
        this.isEnabledTag = isEnabledTag;
        this.isEnabledMessagePreview = isEnabledMessagePreview;
        normalBlueFilter = new PorterDuffColorFilter(CachedValues.getSelectedBlueColor(), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return attachPopupItems == null ? 0 : attachPopupItems.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {
        // Set before the greying check, so greyed rows still forward clicks and the listener must
        // check the flags itself.
        holder.setItemClickListener(onItemClickListener);

        AttachPopupItem item = attachPopupItems.get(pos);

        // Positions are fixed indices, so the item list must keep tag at index 1, schedule at 4
        // and message preview at 5. For example, with scheduling disabled, only the row at index 4
        // turns grey.
        if (pos == 4 && !isEnabledSchedule ||
                pos == 1 && !isEnabledTag ||
                pos == 5 && !isEnabledMessagePreview) {
            DrawUtil.updateColorFilter(holder.leftIcon, DrawUtil.getGreySrcFilter());
            holder.titleTextView.setTextColor(CachedValues.getDefaultGreyColor());
        } else {
            DrawUtil.updateColorFilter(holder.leftIcon, normalBlueFilter);
            holder.titleTextView.setTextColor(CachedValues.getSelectedBlueColor());
        }

        // The icon image is loaded after the colour filter has been chosen, and the same filter
        // applies to it.
        DrawUtil.loadImageResourceByPicasso(item.getResId(), holder.leftIcon);
        holder.titleTextView.setText(item.getTitle());
        DrawUtil.paintSelectableView(holder.itemView);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created on the first call from the parent and reused for every later
        // row.
        if (inflater == null)
            inflater = AppUtil.prepareInflater(parent);
        return new Holder(inflater.inflate(R.layout.attach_popup_item,
                parent, false));
    }

    public void setOnItemClickListener(PositionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class Holder extends SimpleItemClickHolder {

        public final ImageView leftIcon;
        public final TextView titleTextView;

        public Holder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.leftIcon);
            titleTextView = itemView.findViewById(R.id.titleTextView);
        }
    }
}
