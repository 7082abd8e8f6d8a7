/*
 * Binds contact lists into rows of a paginated, selectable list. Each row shows the list name and
 * a description built from member count, sharing and ownership, with the search text highlighted.
 * A favorite star and an avatar are also shown, and the avatar turns into a selected icon. The row
 * whose position equals the inherited `selectedPosition` animates once and clears that marker.
 * Other rows are drawn statically from the selection state.
 */
package obbefen.com.textmagicmessenger.adapters.cursors;

import android.content.Context;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMList;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.FavoriteImageDrawer;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;

public class SelectListAdapter extends PaginationSelectionArrayAdapter<TMList, TypicalListItemHolder> {

	/**
	 * Read once when the adapter is constructed; the same value serves every bind that follows.
	 */
	private int appUserId = SessionModule.getUserIdOrInvalidCode();

	public SelectListAdapter(List<TMList> list, Context ctx) {
		super(list, ctx);
	}

	@Override
	public Integer getRecordIdByPosition(int position) {
		// Out-of-range positions give -1 instead of reaching `getAdapterItem`.
		return getItemCount() > position && position >= 0 ? getAdapterItem(position).getId() : -1;
	}

	@Override
	public void onBindViewHolder(TypicalListItemHolder holder, int position) {
		final TMList tmList = getAdapterItem(position);

		// A list with no owning user passes -1 as its owner id.
		int userId = tmList.getUser() != null ? tmList.getUser().getId().intValue() : -1;
		// The description depends on whether the list owner's id matches the current app user's
		// id, along with the shared flag and member count.
		String description = InstancesManager.getChatDescriptionText(tmList.getMembersCount(), tmList.getShared(), userId, appUserId);
		TextFormatter.drawYellowPaintedSearchText(holder.textViewTitle, tmList.getName(), searchText);
		TextFormatter.drawYellowPaintedSearchText(holder.textViewDescription, description, searchText);

		Integer id = tmList.getId();
		final boolean isSelected = isSelected(id);
		if (tmList.isFavorite()) {
			holder.leftIcon.showStar();
		} else {
			holder.leftIcon.hideStar();
		}

		// The marker is reset before animating so that the animation runs for this bind only.
		if (selectedPosition == position) {
			selectedPosition = -1;

			final FavoriteImageRotateAnimator animator = new FavoriteImageRotateAnimator(holder.leftIcon, false);
			// The background color is derived from the list id, whereas contact rows use the phone
			// number.
			animator.setBgColor(ColorUtility.getColorByNumber(id));
			animator.setDrawData(tmList.getFullAvatarLink(), R.drawable.index_list_ic, null, tmList.isFavorite());

			if (isSelected) {
				animator.startSelectAnimation();
			} else {
				animator.startUnSelectAnimation();
			}

		} else {
			FavoriteImageDrawer drawer = new FavoriteImageDrawer(holder.leftIcon);
			drawer.setBgColor(ColorUtility.getColorByNumber(id));
			if (isSelected) {
				// Selected lists use the same selected icon as contacts and draw no avatar.
				drawer.draw(null, R.drawable.selected_contact_icon, null);
			} else {
				drawer.draw(tmList.getFullAvatarLink(),R.drawable.index_list_ic, null);
			}
		}

		DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);
		holder.setItemClickListener(itemClickListener);
	}

	@Override
	public TypicalListItemHolder onCreateViewHolder(ViewGroup parent, int position) {
		return TypicalListItemHolder.create(inflater, parent);
	}
}
