/*
 * Binds contact records into rows of a paginated, selectable list. Each row shows the contact's
 * name and phone, with the current search text highlighted, a star for favorites, and an avatar
 * that turns into a selected icon. The row whose position equals the inherited `selectedPosition`
 * is drawn with a one-shot rotate animation, and that marker is then cleared. Every other row is
 * drawn statically from the current selection state.
 */
package obbefen.com.textmagicmessenger.adapters.cursors;

import android.content.Context;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.FavoriteImageDrawer;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;

public class SelectContactAdapter extends PaginationSelectionArrayAdapter<TMContact, TypicalListItemHolder> {


	public SelectContactAdapter(List<TMContact> list, Context ctx) {
		super(list, ctx);
	}

	@Override
	public Integer getRecordIdByPosition(int position) {
		// Positions outside 0 to itemCount-1 never reach `getAdapterItem` and yield -1; for
		// example, position 5 with 5 items gives -1.
		return getItemCount() > position && position >= 0 ? getAdapterItem(position).getId() : -1;
	}

	@Override
	public void onBindViewHolder(TypicalListItemHolder holder, int position) {
		final TMContact tmContact = getAdapterItem(position);

		String name = tmContact.getFullName();
		String phone = tmContact.getPhone();
		// When AppUtil reports that the name holds only digits equal to the phone, the row shows
		// the phone as its title and the country name as its description, with no initials.
		boolean notValidName = AppUtil.isContainsOnlyNumbersAndEqual(name, phone);

		String initials = notValidName ? null : AppUtil.getNameInitials(name);
		name = notValidName ? phone : name;
		phone = notValidName ? tmContact.getCountry().getCountryName() : phone;

		TextFormatter.drawYellowPaintedSearchText(holder.textViewTitle, name, searchText);
		TextFormatter.drawYellowPaintedSearchText(holder.textViewDescription, phone, searchText);

		final boolean isSelected = isSelected(tmContact.getId());
		if (tmContact.isFavorite()) {
			holder.leftIcon.showStar();
		} else {
			holder.leftIcon.hideStar();
		}

		// Clearing `selectedPosition` here makes the animation play on this bind only, so a later
		// rebind of the same row takes the static branch.
		if (selectedPosition == position) {
			selectedPosition = -1;

			final FavoriteImageRotateAnimator animator = new FavoriteImageRotateAnimator(holder.leftIcon, false);
			animator.setBgColor(ColorUtility.getColorByPhoneNumber(tmContact.getRawPhone()));
			// The animator receives both the avatar data and the favorite flag, so it can draw
			// either face of the icon.
			animator.setDrawData(tmContact.getFullAvatarLink(), R.drawable.index_contact_ic, initials, tmContact.isFavorite());

			if (isSelected) {
				animator.startSelectAnimation();
			} else {
				animator.startUnSelectAnimation();
			}

		} else {
			FavoriteImageDrawer drawer = new FavoriteImageDrawer(holder.leftIcon);
			drawer.setBgColor(ColorUtility.getColorByPhoneNumber(tmContact.getRawPhone()));
			if (isSelected) {
				// A selected row replaces its avatar and initials with the selected icon, keeping
				// the phone-based background color.
				drawer.draw(null, R.drawable.selected_contact_icon, null);
			} else {
				drawer.draw(tmContact.getFullAvatarLink(),R.drawable.index_contact_ic, initials);
			}
		}

		// The row background and the click listener are set on every bind, because recycled
		// holders may still carry another item's state.
		DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);
		holder.setItemClickListener(itemClickListener);
	}

	@Override
	public TypicalListItemHolder onCreateViewHolder(ViewGroup parent, int position) {
		return TypicalListItemHolder.create(inflater, parent);
	}
}
