/*
 * Drives the navigation drawer list from NavigationMenuModel entries. Each visible entry gets an
 * icon, a label, an optional count badge and a selected or unselected tint. Hidden entries stay in
 * the list but are collapsed to zero height and set GONE. RecyclerView reuses holders, so each
 * bind sets height, visibility, badge and colors in both branches, and a recycled row does not
 * keep another entry's look. The list is held by reference and the adapter never notifies itself,
 * so model changes appear only after the caller notifies it.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.holders.ItemClickHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.NavigationMenuModel;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;

public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.NavigationIteMHolder> {

    /**
     * Pixel height read from the drawer_item_height dimension and restored on visible rows that
     * were earlier collapsed to zero.
     */
    private int defaultItemHeight;

    private List<NavigationMenuModel> adapterList;
    private LayoutInflater inflater;
    private PositionClickListener itemClickListener;
    private int selectedColor;
    /**
     * Icon alpha values: selected icons are fully opaque, others are drawn at 0.7.
     */
    private float selectedAlpha = 1f;
    private float defaultAlpha = .7f;

    public NavigationViewAdapter(List<NavigationMenuModel> adapterList, Context context) {
        this.adapterList = adapterList;
        this.inflater = LayoutInflater.from(context);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        defaultItemHeight = context.getResources().getDimensionPixelSize(R.dimen.drawer_item_height);

    }

    public PositionClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public int getItemCount() {
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public void onBindViewHolder(NavigationIteMHolder holder, int position) {
        NavigationMenuModel currentItem = adapterList.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (currentItem.isVisible) {
            // Layout params are written back only when the height differs, which avoids a layout
            // pass on rows that already have the right height.
            if (params.height != defaultItemHeight) {
                params.height = defaultItemHeight;
                holder.itemView.setLayoutParams(params);
            }
            holder.itemView.setVisibility(View.VISIBLE);
            DrawUtil.loadImageResourceByPicasso(currentItem.getIconId(), holder.imageViewMenuIcon);
            // The click listener is set only on visible rows; collapsed rows keep whatever
            // listener their holder had before.
            holder.setItemClickListener(itemClickListener);
            holder.textViewMenuName.setText(currentItem.getMenuText());
            // A count of zero or less hides the badge. INVISIBLE rather than GONE keeps its space,
            // so labels line up in the same way on every row.
            if (currentItem.getCount() > 0) {
                if (holder.textViewCount.getVisibility() != View.VISIBLE) {
                    holder.textViewCount.setVisibility(View.VISIBLE);
                }
                holder.textViewCount.setText(TextFormatter.formatCountChatMessagesForView(currentItem.getCount()));
            } else {
                // Visibility is changed only when needed, to avoid redundant view updates on
                // rebind.
                if (holder.textViewCount.getVisibility() != View.INVISIBLE) {
                    holder.textViewCount.setVisibility(View.INVISIBLE);
                }
            }
            // The selected entry takes the primary color for its label and, through an SRC_ATOP
            // filter, for its icon; other entries are reset to the cached black and grey defaults.
            if (currentItem.isSelected()) {
                holder.textViewMenuName.setTextColor(selectedColor);
                holder.imageViewMenuIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                holder.imageViewMenuIcon.setAlpha(selectedAlpha);
            } else {
                holder.imageViewMenuIcon.setAlpha(defaultAlpha);
                holder.textViewMenuName.setTextColor(CachedValues.getDefaultBlackColor());
                holder.imageViewMenuIcon.setColorFilter(CachedValues.getDefaultGreyColor(), PorterDuff.Mode.SRC_ATOP);
            }
            DrawUtil.paintSelectableView(holder.itemView);
        } else {
            // Besides being GONE, the row's height is forced to 0 so it takes no space; the check
            // skips the write when a recycled row is already collapsed.
            holder.itemView.setVisibility(View.GONE);
            if (params.height != 0) {
                params.height = 0;
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    public NavigationIteMHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationIteMHolder(
                inflater.inflate(R.layout.navigation_item, parent, false));
    }


    /**
     * Only holders bound after this call receive the new listener, since the listener is handed
     * over during binding.
     */
    public void setItemClickListener(PositionClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    /**
     * Holds the three views of a navigation_item row; click handling comes from ItemClickHolder.
     */
    public static class NavigationIteMHolder extends ItemClickHolder {

        private TextView textViewMenuName;
        private ImageView imageViewMenuIcon;
        private TextView textViewCount;

        public NavigationIteMHolder(View itemView) {
            super(itemView);
            imageViewMenuIcon = itemView.findViewById(R.id.imageViewMenuIcon);
            textViewMenuName = itemView.findViewById(R.id.textViewMenuName);
            textViewCount = itemView.findViewById(R.id.textViewCount);
        }

    }

}
