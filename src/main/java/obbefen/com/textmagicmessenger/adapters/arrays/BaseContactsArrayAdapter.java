/*
 * Binds contacts into list rows that show an avatar or selection icon, a favorite star, a title
 * and a description, and can highlight the current search text. Each bind goes through
 * processDataWithoutClickEvents. It builds display strings with ContactInfoPreparer, then uses the
 * inherited selectedPosition to choose between a one-shot selection animation and a static icon,
 * and finally picks plain or highlighted text. Subclasses change rows by overriding
 * manageFavoriteIcon and initContactIconLoader, which the bind path calls for every row that is
 * not animated.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.List;

import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.ContactIconLoader;
import obbefen.com.textmagicmessenger.util.ContactInfoPreparer;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class BaseContactsArrayAdapter extends ArrayItemsAdapter<TMContact, TypicalListItemHolder> {
    /**
     * Read only in onCreateViewHolder, so it must be set before the first rows are created;
     * holders that already exist keep their layout.
     */
    private boolean isRemoveIconMargin = false;
    /**
     * When true, search-text highlighting is applied even outside DisplayMode.SEARCH; see the
     * branch on the title and description below.
     */
    public boolean isPaintSearchTextIgnoreMode = false;

    public BaseContactsArrayAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public BaseContactsArrayAdapter(final List<TMContact> arrayList, final Context context) {
        this.adapterList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    public void manageFavoriteIcon(final TypicalListItemHolder holder, final boolean isSelected, final boolean isFavorite) {
        // The star is hidden when the contact is not a favorite, or when it is selected while a
        // selectable mode is active.
        if ((AppUtil.isSelectableMode(mode) && isSelected) || !isFavorite) {
            holder.leftIcon.hideStar();
        } else {
            holder.leftIcon.showStar();
        }
    }

    @Override
    public Integer getRecordIdByPosition(final int position) {
        // Positions at or past the item count give -1 instead of an id.
        if (getItemCount() > position) {
            return adapterList.get(position).getId();
        } else {
            return -1;
        }
    }

    /**
     * Apply adding icon for every item, which used to override this method.
     *
     * @param circleImageView element for loading icon by contact url picture link.
     *
     * */
    public ContactIconLoader initContactIconLoader(final CircularImageView circleImageView, final TMContact contact) {
        return new ContactIconLoader(circleImageView, contact);
    }

    @Override
    public void onBindViewHolder(final TypicalListItemHolder holder, final int position) {
        processDataWithoutClickEvents(holder, position);
    }

    @Override
    public TypicalListItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        TypicalListItemHolder listItemHolder;
        if (isRemoveIconMargin) {
            listItemHolder = TypicalListItemHolder.createWithoutLeftIconMargin(inflater, parent);
        } else {
            listItemHolder = TypicalListItemHolder.create(inflater, parent);
        }
        return listItemHolder;
    }

    /**
     * A phone-only contact shows its number as the title and its country name as the description;
     * any other contact shows its full name and its phone.
     */
    public void processDataWithoutClickEvents(final TypicalListItemHolder holder, final int position) {
        final TMContact contact = adapterList.get(position);
        ContactInfoPreparer contactInfoPreparer = new ContactInfoPreparer(contact);
        final String initialText = contactInfoPreparer.initialText;
        final boolean isPhoneNumber = contactInfoPreparer.isPhone;
        String textViewValue = contactInfoPreparer.fullName;
        String textViewDescription = contactInfoPreparer.getRawPhone();
        final boolean isSelected = isSelected(contact.getId());
        final String fullAvatarLink = contact.getFullAvatarLink();
        //hide / show star
        if(selectedPosition == position) {
            selectedPosition = -1;
            launchSelectionAnimation(isSelected, holder.leftIcon, fullAvatarLink, initialText, contact.isFavorite(), textViewDescription);
        } else {
            manageFavoriteIcon(holder, isSelected, contact.isFavorite());
            // Built through the overridable hook on each bind, so a subclass can change how icons
            // load.
            ContactIconLoader contactIconLoader = initContactIconLoader(holder.leftIcon.getTextCircleImageView(), contact);
            if (isSelected) {
                contactIconLoader.showSelectedIcon();
            } else {
                contactIconLoader.showContactIcon();
            }
        }
        DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);

        String leftTextValue;
        if (isPhoneNumber) {
            leftTextValue = contact.getPhone();
        } else {
            leftTextValue = textViewValue;
        }
        String rightTextValue;
        if (isPhoneNumber) {
            rightTextValue = contact.getCountry().getCountryName();
        } else {
            rightTextValue = contactInfoPreparer.phone;
        }
        // Rewrites the shared searchText field, so the change persists for every later bind.
        // replace drops every plus sign, not only the leading one, e.g. "+4470" becomes "4470".
        if (!TextUtils.isEmpty(searchText) && searchText.startsWith(CachedValues.getPlusSign())) {
            searchText = searchText.replace(CachedValues.getPlusSign(), "");
        }

        // Plain text is used only when a search is active, ignore mode is off and the adapter is
        // not in SEARCH mode. Otherwise each view is highlighted when both it and the search text
        // are non-empty.
        if (!TextUtils.isEmpty(searchText) && !isPaintSearchTextIgnoreMode && mode != DisplayMode.SEARCH) {
            holder.textViewTitle.setText(leftTextValue);
            holder.textViewDescription.setText(rightTextValue);
        } else {
            if (TextUtils.isEmpty(leftTextValue) || TextUtils.isEmpty(searchText)) {
                holder.textViewTitle.setText(leftTextValue);
            } else {
                TextFormatter.drawYellowPaintedSearchText(holder.textViewTitle, leftTextValue, searchText);
            }

            // The description of a phone-only contact is its country name, so it is never
            // highlighted.
            if (TextUtils.isEmpty(rightTextValue) || TextUtils.isEmpty(searchText) || isPhoneNumber) {
                holder.textViewDescription.setText(rightTextValue);
            } else {
                TextFormatter.drawYellowPaintedSearchText(holder.textViewDescription, rightTextValue, searchText);
            }
        }
        //show divider
        holder.divider.setVisibility(View.VISIBLE);
    }

    public void setRemoveIconMargin(final boolean isRemoveIconMargin) {
        this.isRemoveIconMargin = isRemoveIconMargin;
    }

}
