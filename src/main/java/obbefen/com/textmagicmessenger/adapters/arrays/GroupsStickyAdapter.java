/*
 * Binds group rows with a title, a member count followed by sharing text, and a round left icon
 * that shows a selection tick, a first letter, a remote avatar or a default image, plus a favorite
 * star. Selection state lives in the ArrayItemsAdapter base, and originStickyIds seeds it lazily:
 * a group whose id appears there is marked selected the first time its row binds, and the id is
 * then dropped from the list. When selectedPosition matches the bound row, the icon is first drawn
 * in the opposite state and then switched to the real one when the animator's first phase ends.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.BaseTarget;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TextCircleImageTarget;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class GroupsStickyAdapter extends ArrayItemsAdapter<TMList, TypicalListItemHolder> {

    /**
     * Ids still waiting to be marked selected. The list shrinks as matching rows bind and becomes
     * null once it is empty, and getSelectedCount adds whatever remains.
     */
    private List<Integer> originStickyIds = null;
    /**
     * Captured once at construction and passed, together with each owner's id, to the shared-text
     * lookup.
     */
    private int appUserId = SessionModule.getUserIdOrInvalidCode();

    public GroupsStickyAdapter(List<TMList> adapterList, Context context) {
        this.adapterList = adapterList;
        this.inflater = LayoutInflater.from(context == null ? App.getContext() : context);
    }

    public GroupsStickyAdapter(List<TMList> adapterList, Context context, List<Integer> originStickyIds) {
        this.adapterList = adapterList;
        this.inflater = LayoutInflater.from(context == null ? App.getContext() : context);
        this.originStickyIds = originStickyIds;
    }

    @Override
    public int getEditableItemsCount() {
        return super.getEditableItemsCount() - 1;
    }

    public List<Integer> getOriginStickyIds() {
        return originStickyIds;
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // A position at or beyond getItemCount yields -1 instead of an index error.
        if (getItemCount() > position) {
            return adapterList.get(position).getId();
        }
        return -1;
    }

    @Override
    public int getSelectedCount() {
        // Example: two groups selected in the base and three sticky ids not yet bound give 5.
        return originStickyIds == null ? super.getSelectedCount() : super.getSelectedCount() + originStickyIds.size();
    }

    public boolean isNeedDrawSearchedText() {
        // Highlighting applies when the search text is non-empty, and also in SEARCH_SELECTION
        // mode even when the text is empty.
        return !TextUtils.isEmpty(searchText) || mode == DisplayMode.SEARCH_SELECTION;
    }

    @Override
    public void onBindViewHolder(final TypicalListItemHolder holder, int position) {
        final TMList list = adapterList.get(position);
        final TMUser user = list.getUser();
        // A group without an owner or an owner id uses -1 for the sharing text.
        final int userId = user != null && user.getId() != null ? user.getId() : -1;

        final String groupName = list.getName();
        if (!isNeedDrawSearchedText()) {
            holder.textViewTitle.setText(groupName);
        } else {
            TextFormatter.drawYellowPaintedSearchText(holder.textViewTitle, groupName, searchText);
        }
        final int groupId = list.getId();

        // The sticky id is used up on its first bind. remove(pos) takes an int, so it removes by
        // index and not by value, and rebinding the row will not reselect a group the user has
        // since cleared.
        if (originStickyIds != null) {
            if (originStickyIds.contains(groupId)) {
                final int pos = originStickyIds.indexOf(groupId);
                setSelected(groupId, list);
                originStickyIds.remove(pos);
            }

            if (originStickyIds.size() == 0) {
                originStickyIds = null;
            }
        }

        // A non-editable group never draws as selected, even when its id is in the base selection.
        final boolean isSelected = list.isEditable() && isSelected(groupId);
        final boolean isFavorite = list.isFavorite();
        final String url = list.getFullAvatarLink();

        // selectedPosition works as a one-shot trigger, reset to -1 here so only this single bind
        // animates.
        if (selectedPosition == position) {
            selectedPosition = -1;

            FavoriteImageRotateAnimator imageAnimator = new FavoriteImageRotateAnimator(holder.leftIcon);
            imageAnimator.setDrawData(url, R.drawable.index_list_ic, null, isFavorite);
            imageAnimator.setBgColor(ColorUtility.getColorByNumber(groupId));
            imageAnimator.setListener(new FavoriteImageRotateAnimator.AnimListener() {
                @Override
                public void onFirstAnimationEnd() {
                    updateLeftIcon(holder, isSelected, groupId, isFavorite, url, groupName);
                }
            });
            // The icon is drawn in the opposite state first so the animation starts from what was
            // already shown. The listener redraws the true state at the end of the first phase.
            updateLeftIcon(holder, !isSelected, groupId, isFavorite, url, groupName);

            if (!isSelected) {
                imageAnimator.startUnSelectAnimation();
            } else {
                imageAnimator.startSelectAnimation();
            }
        } else {
            updateLeftIcon(holder, isSelected, groupId, isFavorite, url, groupName);
        }

        DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);
        holder.divider.setVisibility(View.VISIBLE);

        int members = list.getMembersCount();
        // Example: 1 member gives "1 contact - " followed by the sharing text, while 0 or 2
        // members use "contacts".
        String description = String.valueOf(members) +
                (members == 1 ? " contact" : " contacts") +
                " - " + CachedValues.getAvailableSharedText(list.getShared(), appUserId, userId);
        holder.textViewDescription.setText(description);

        applyDefaultItemClickListeners(holder);
    }

    @Override
    public TypicalListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TypicalListItemHolder.create(inflater, parent);
    }

    @Override
    public boolean updateAdapterMode(DisplayMode mode) {
        if (mode == DisplayMode.NORMAL) {
            // Returning to NORMAL clears the search so names draw without highlighting on the next
            // bind.
            searchText = null;
        }
        return super.updateAdapterMode(mode);
    }

    private void updateLeftIcon(final TypicalListItemHolder holder, boolean selected, int groupId, boolean isFavorite, String url, String groupName) {
        FavoriteCircleImageView imageView = holder.leftIcon;

        imageView.setBgColor(ColorUtility.getColorByNumber(groupId));
        // The view may have been recycled from another group, so any target left in its tag is
        // cleared and marked cancelled, and the tag is dropped before the icon is redrawn.
        Object object = imageView.getTag();
        if (object != null && object instanceof BaseTarget) {
            BaseTarget target = (BaseTarget) object;
            target.clearResources();
            target.setCanceled();
            holder.leftIcon.setTag(null);
        }

        // In a selectable mode a selected row shows the tick image and skips the star.
        if (AppUtil.isSelectableMode(mode) && selected) {
            imageView.drawImage(R.drawable.selected_contact_icon);
        } else {
            // Group id 0 with a non-empty name shows the first character of that name instead of
            // any image.
            if (groupId == 0 && !TextUtils.isEmpty(groupName)) {
                char ch = groupName.charAt(0);
                imageView.drawInitials(String.valueOf(ch));
            } else if (!TextUtils.isEmpty(url)) {
                int color = ColorUtility.getColorByNumber(groupId);

                TextCircleImageTarget target = new TextCircleImageTarget(imageView.getTextCircleImageView(), null);
                target.setLocalResId(R.drawable.index_list_ic);
                target.setBgColor(color);

                RequestCreator request = Picasso.with(App.getContext()).load(url);
                request.noFade();
                request.placeholder(R.drawable.index_list_ic);
                request.into(target);
                // The target is stored as the view's tag so the next bind of this view can cancel
                // it.
                holder.leftIcon.setTag(target);
                imageView.setBgColor(color);
            } else {
                imageView.drawImage(R.drawable.index_list_ic);
            }

            // The early return keeps the star, while every other path falls through to hideStar.
            if (isFavorite) {
                imageView.showStar();
                return;
            }
        }
        imageView.hideStar();
    }
}
