/*
 * Shows blocked contacts using the base contact-row logic with grey styling. The selection
 * animator uses a dark filter over a grey background, the icon loader runs in blocked-contact
 * mode, and the favorite star is always hidden. Rows also get click and long-click listeners on
 * every bind.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.obbefen.sdk.resource.instance.TMContact;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.ContactIconLoader;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;
import obbefen.com.textmagicmessenger.views.CircularImageView;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

/**
 * Modified BaseContactsArrayAdapter, for showing blocked contacts.
 * Changes : show grey background, hide favorites icon.
 *
 */
public class BlockedListAdapter extends BaseContactsArrayAdapter {

    public BlockedListAdapter(final Context context) {
        super(context);
    }

    @Override
    public FavoriteImageRotateAnimator initAnimator(final FavoriteCircleImageView favoriteCircleImageView, final String initialText, final String fullAvatarLink, final boolean isFavorite, final String phone) {
        FavoriteImageRotateAnimator animator = new FavoriteImageRotateAnimator(favoriteCircleImageView, false);
        animator.setDrawData(initialText, R.drawable.index_contact_ic, fullAvatarLink, isFavorite);
        animator.setUseDarkFilter(true);
        animator.setBgColor(ContextCompat.getColor(App.getContext(), R.color.grey_b8));
        return animator;
    }

    @Override
    public ContactIconLoader initContactIconLoader(final CircularImageView circleImageView, final TMContact contact) {
        // Keeps the base loader construction and only switches on blocked-contact mode.
        ContactIconLoader contactIconLoader = super.initContactIconLoader(circleImageView, contact);
        contactIconLoader.setBlockedContactMode(true);
        return contactIconLoader;
    }

    @Override
    public void manageFavoriteIcon(final TypicalListItemHolder holder, final boolean isSelected, final boolean isFavorite) {
        //Manage favorite icon.
        holder.leftIcon.hideStar();
    }

    @Override
    public void onBindViewHolder(final TypicalListItemHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Listeners are attached after the base bind finishes. The long-click listener is set to
        // null while a selectable mode is active.
        holder.setItemClickListener(itemClickListener);
        holder.setLongClickListener(AppUtil.isSelectableMode(mode) ? null : onLongClickListener);
    }

    @Override
    public TypicalListItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Always uses the standard layout, so setRemoveIconMargin has no effect on this adapter.
        TypicalListItemHolder listItemHolder = TypicalListItemHolder.create(inflater, parent);
        listItemHolder.leftIcon.setTextColor(ContextCompat.getColor(App.getContext(), R.color.default_grey_color));

        return listItemHolder;
    }

}
