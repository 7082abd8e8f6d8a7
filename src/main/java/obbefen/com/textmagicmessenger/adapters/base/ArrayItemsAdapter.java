/*
 * Backs the mode-and-selection adapter chain with an in-memory list. getItemCount and
 * getAdapterItem read adapterList, and the selection code in the superclasses uses them to map
 * positions to records. Holders get their click listeners from the mode-dependent fields of the
 * parent. A change in an avatar's selection is shown by building a rotating animator on the avatar
 * view. The set and clear methods replace the list content in place, and only the AndNotify
 * variants redraw the list.
 */
package obbefen.com.textmagicmessenger.adapters.base;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.ItemClickHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public abstract class ArrayItemsAdapter<Item, Holder extends RecyclerView.ViewHolder>
        extends BaseModeSelectionAdapter<Item, Holder> {

    /**
     * Public and returned live by getItems, so outside edits change what the adapter shows without
     * any notify.
     */
    public List<Item> adapterList = new ArrayList<>();

    public final void applyClickListeners(ItemClickHolder holder) {
        holder.setItemClickListener(itemClickListener);
        holder.setLongClickListener(onLongClickListener);

    }

    /**
     * Long click depends on the current mode, while a plain click is always attached.
     */
    public void applyDefaultItemClickListeners(ItemClickHolder holder) {
        applyLongClickByMode(holder);
        holder.setItemClickListener(itemClickListener);
    }

    public void applyLongClickByMode(ItemClickHolder holder) {
        // Long press is offered only in NORMAL and SEARCH; any other mode passes null instead of
        // the listener.
        boolean isLongClickNeeded = mode == DisplayMode.NORMAL || mode == DisplayMode.SEARCH;
        holder.setLongClickListener(isLongClickNeeded ? onLongClickListener : null);
    }

    public void clearAdapter() {
        adapterList.clear();
    }

    public void clearAndNotify() {
        clearAdapter();
        notifyAdapter();
    }

    @Override
    public Item getAdapterItem(int position) {
        // Out-of-range positions, including -1, give null rather than an exception.
        return getItemCount() > position && position >= 0 ? adapterList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return adapterList != null ? adapterList.size() : 0;
    }

    public List<Item> getItems() {
        return adapterList;
    }

    public FavoriteImageRotateAnimator initAnimator(
            FavoriteCircleImageView circleImageView,
            String fullAvatarLink,
            String initialText,
            boolean isFavorite,
            String phone) {
        FavoriteImageRotateAnimator animator =
                new FavoriteImageRotateAnimator(circleImageView);
        animator.setDrawData(fullAvatarLink, R.drawable.index_contact_ic, initialText,
                isFavorite);
        animator.setBgColor(ColorUtility.getColorByPhoneNumber(phone));
        return animator;
    }


    public void launchSelectionAnimation(final boolean isSelected,
                                         final FavoriteCircleImageView circleImageView,
                                         final String fullAvatarLink,
                                         final String initialText,
                                         final boolean isFavorite,
                                         final String phone) {
        // getHandler is null while the view is not attached to a window; the fallback Handler is
        // bound to the calling thread's looper.
        Handler handler = circleImageView.getHandler();
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The animator is built when the posted task runs, not at the moment the animation
                // is requested.
                FavoriteImageRotateAnimator animator = initAnimator(circleImageView,
                        fullAvatarLink, initialText,
                        isFavorite, phone);
                if (!isSelected) {
                    animator.startUnSelectAnimation();
                } else {
                    animator.startSelectAnimation();
                }
            }
        });
    }

    public void setItems(List<Item> items) {
        // The content is copied into the existing list, so the caller's list stays separate from
        // the adapter's; no redraw happens here.
        adapterList.clear();
        adapterList.addAll(items);
    }

    public void setItemsAndNotify(List<Item> items) {
        adapterList.clear();
        adapterList.addAll(items);
        notifyAdapter();
    }
}
