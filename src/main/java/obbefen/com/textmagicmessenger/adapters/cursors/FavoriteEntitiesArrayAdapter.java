/*
 * Shows favorite lists and contacts in a paged, selectable list backed by the caller's List of
 * FavoriteEntity, which the base adapter keeps and changes in place. Binding picks the text and
 * icon by entity type, passes the current search text to each label, and colours the avatar
 * background from a phone number or the entity id. When the bound row is the base class's
 * selectedPosition, a rotate animator replaces the plain drawer, so the icon flips into or out of
 * its selected state once. Selection is tracked by entity id, and item clicks go through the
 * listener stored by setItemClickListener.
 */
package obbefen.com.textmagicmessenger.adapters.cursors;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.FavoriteEntity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.FavoriteImageDrawer;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;

/**
 * Adapter for displaying favorite entities
 */

public class FavoriteEntitiesArrayAdapter
        extends PaginationSelectionArrayAdapter<FavoriteEntity, TypicalListItemHolder> {

    @Override
    public Integer getRecordIdByPosition(int position) {

        // Positions at or past the end of the list give -1. Positions inside it give the entity
        // id, the key that isSelected also uses.
        Integer id;
        if (getItemCount() > position) {
            id = getAdapterItem(position).entityId;
        } else {
            id = -1;
        }
        return id;
    }

    public FavoriteEntitiesArrayAdapter(Context context,
                                        List<FavoriteEntity> list) {
        // The base class stores this list by reference, so setItemsList and clearLoadedData change
        // this same object. The base class also builds the inflater from the context here.
        super(list, context);
    }

    @Override
    public void onBindViewHolder(TypicalListItemHolder holder, int position) {

        FavoriteEntity favoriteEntity = getAdapterItem(position);
        String primaryContent = favoriteEntity.primaryLabel;
        String secondaryContent = favoriteEntity.secondaryLabel;
        String imageUrl = InstanceResource.getFullAvatarLink(favoriteEntity.avatar);
        FavoriteImageRotateAnimator animator = null;

        boolean isSelected = isSelected(favoriteEntity.entityId);

        // Resetting selectedPosition to -1 makes the flip animation run for this one bind only.
        // Later rebinds of the row draw the icon directly.
        if (selectedPosition == position) {
            selectedPosition = -1;
            animator = new FavoriteImageRotateAnimator(holder.leftIcon, false);
            animator.setBgColor(getColorByType(favoriteEntity));
        }

        FavoriteImageDrawer imageDrawer = null;
        switch (favoriteEntity.getEntityType()) {
            case List:

                // A list's secondary label may hold a contact count. Text that does not parse
                // gives -1 and is shown as it is, while "12" becomes the count text from
                // InstancesManager.getCountContactsText(12).
                Integer contactsCount = Util.parseInteger(secondaryContent, -1);

                TextFormatter.
                        drawYellowPaintedSearchText(holder.textViewTitle, primaryContent, searchText);
                TextView listTextView;
                if (contactsCount != -1) {
                    listTextView = holder.textViewDescription;
                    secondaryContent = InstancesManager.getCountContactsText(contactsCount);
                } else {
                    listTextView = holder.textViewDescription;
                }
                TextFormatter.drawYellowPaintedSearchText(listTextView, secondaryContent, searchText);

                if (animator != null) {
                    animator.setDrawData(imageUrl, R.drawable.index_list_ic, null, true);
                } else {
                    imageDrawer = new FavoriteImageDrawer(holder.leftIcon);
                    // A selected list shows the selected icon with no avatar or background colour.
                    // Otherwise the avatar loads over a colour derived from the entity id.
                    if (isSelected) {
                        imageDrawer.draw(null, R.drawable.selected_contact_icon, null);
                    } else {
                        imageDrawer.setBgColor(getColorByType(favoriteEntity));
                        imageDrawer.draw(imageUrl, R.drawable.index_list_ic, null);
                    }
                }
                break;
            case Contact:
                String firstName = Util.formatPhoneNumber(primaryContent);
                String lastName = Util.formatPhoneNumber(secondaryContent);

                // When both formatted labels are the same number-only text, the contact has no
                // name: the number becomes the title, the tertiary label (or empty text) becomes
                // the description, and no initials are drawn. Otherwise the first name is the
                // title, the last name is the description, and the initials come from the first
                // name.
                boolean showOnlyNumbers = AppUtil.isContainsOnlyNumbersAndEqual(firstName, lastName);

                String nameTitle = showOnlyNumbers ? null : AppUtil.getNameInitials(firstName);
                firstName = showOnlyNumbers ? lastName : firstName;
                primaryContent = firstName;
                secondaryContent = showOnlyNumbers ?
                        (TextUtils.isEmpty(favoriteEntity.tertiaryLabel) ? ""
                                : favoriteEntity.tertiaryLabel) : lastName;

                TextFormatter.
                        drawYellowPaintedSearchText(holder.textViewTitle, primaryContent, searchText);
                TextFormatter.
                        drawYellowPaintedSearchText(holder.textViewDescription, secondaryContent, searchText);

                if (animator != null) {
                    animator.setDrawData(imageUrl, R.drawable.index_contact_ic, nameTitle, true);
                } else {
                    imageDrawer = new FavoriteImageDrawer(holder.leftIcon);
                    if (isSelected) {
                        imageDrawer.draw(null, R.drawable.selected_contact_icon, null);
                    } else {
                        imageDrawer.setBgColor(getColorByType(favoriteEntity));
                        imageDrawer.draw(imageUrl, R.drawable.index_contact_ic, nameTitle);
                    }
                }
                break;
        }

        // When an animator exists, it runs toward the current isSelected state, so a row that was
        // just toggled animates to match it.
        holder.leftIcon.showStar();
        if (animator != null) {
            if (isSelected) animator.startSelectAnimation();
            else animator.startUnSelectAnimation();
        }

        DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);

        holder.setItemClickListener(itemClickListener);

    }

    private int getColorByType(FavoriteEntity favoriteEntity) {

        // The colour comes from the raw, unformatted labels. A number-only contact uses its
        // primary label, any other contact uses its secondary label, and every non-contact entity
        // uses its id.
        if (favoriteEntity.getEntityType() == EntityType.Contact) {

            return AppUtil.isContainsOnlyNumbersAndEqual(favoriteEntity.primaryLabel, favoriteEntity.secondaryLabel) ?
                    ColorUtility.getColorByPhoneNumber(favoriteEntity.primaryLabel) :
                    ColorUtility.getColorByPhoneNumber(favoriteEntity.secondaryLabel);

        } else {

            //other entities get a color which depends on the entity id
            return ColorUtility.getColorByNumber(favoriteEntity.entityId);
        }
    }

    @Override
    public TypicalListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater the base constructor built from the context.
        return TypicalListItemHolder.create(inflater, parent);
    }

    @Override
    public void setItemClickListener(PositionClickListener listener) {
        // The stored listener is handed to each holder at bind time, so it only reaches rows bound
        // after it is set.
        itemClickListener = listener;
    }
}
