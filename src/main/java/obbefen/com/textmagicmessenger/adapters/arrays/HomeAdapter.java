/*
 * Shows the home screen tiles from a list of HomeItem enum values, each with a text, an icon
 * loaded through DrawUtil and an optional counter. The tile type sets the icon holder size: LISTS
 * gets a 63dp box and every other tile 55.66dp, and only CHATS updates the counter. While
 * DataMonitor reports a contact import, the SYNC_CONTACTS tile shows a progress view and an
 * importing label and drops its click listener.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.holders.HomeItemHolder;
import obbefen.com.textmagicmessenger.interfaces.HomeItem;
import obbefen.com.textmagicmessenger.net.socket.DataMonitor;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class HomeAdapter extends BaseModeSelectionAdapter<HomeItem, HomeItemHolder> {

    /**
     * Replaced by the constructor list, which must be non-null because getItemCount calls size on
     * it.
     */
    private List<HomeItem> adapterList = new ArrayList<>();
    /**
     * These pixel sizes are computed once, when the class is loaded.
     */
    private static final int DP_55_66_SIZE = AppUtil.dpToPx(55.66f);
    private static final int DP_15_6_SIZE = AppUtil.dpToPx(15.6f);
    private static final int DP_63_SIZE = AppUtil.dpToPx(63.0f);
    private static final int DP_11_5_SIZE = AppUtil.dpToPx(11.5f);

    public HomeAdapter(List<HomeItem> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public HomeItem getAdapterItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // The enum ordinal serves as the record id, so reordering the HomeItem constants changes
        // the ids.
        return adapterList.get(position).ordinal();
    }

    @Override
    public void onBindViewHolder(HomeItemHolder holder, int position) {
        HomeItem item = adapterList.get(position);

        holder.title.setText(item.textResId);
        DrawUtil.loadImageResourceByPicasso(item.iconResId, holder.iconView);
        holder.setItemClickListener(itemClickListener);

        // Each branch sets the icon holder size, the counter and the icon/progress visibility
        // again, because holders are reused across tile types.
        switch (item) {
            case LISTS: {
                // Example: LISTS gets a 63 by 63dp box with 11.5dp as the third value, while the
                // other tiles use 55.66dp and 15.6dp.
                DrawUtil.updateLayoutParams(holder.iconHolderView,
                        DP_63_SIZE, DP_63_SIZE, DP_11_5_SIZE);
                holder.textViewCounter.setVisibility(View.GONE);

                showImage(holder);
                break;
            }
            case CHATS: {
                DrawUtil.updateLayoutParams(holder.iconHolderView,
                        DP_55_66_SIZE, DP_55_66_SIZE, DP_15_6_SIZE);
                DrawUtil.updateCounterView(holder.textViewCounter);

                showImage(holder);
                break;
            }

            default: {
                if (item == HomeItem.SYNC_CONTACTS) {
                    DataMonitor monitor = DataMonitor.get();
                    if (monitor.isImportingContacts()) {
                        holder.title.setText(R.string.importing);
                        holder.iconView.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);

                        // Removes the listener set above, so taps do nothing until the import ends
                        // and the tile is bound again.
                        holder.setItemClickListener(null);
                    } else {
                        showImage(holder);
                    }
                } else {
                    showImage(holder);
                }

                DrawUtil.updateLayoutParams(holder.iconHolderView,
                        DP_55_66_SIZE, DP_55_66_SIZE, DP_15_6_SIZE);
                holder.textViewCounter.setVisibility(View.GONE);
            }
        }
        DrawUtil.paintSelectableView(holder.cardViewContent);
    }

    @Override
    public HomeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built from the first parent and then reused.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return HomeItemHolder.init(inflater, parent);
    }

    private void showImage(HomeItemHolder holder) {
        holder.iconView.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.GONE);
    }

}
