/*
 * Binds recipient search results to item_recipient rows. For each row, initVariables sets the
 * binding variables, starts the icon load, fills the name and description with the search text
 * highlighted by entity type, and shows a shared badge for shared contacts and numbers. Icon loads
 * go through Picasso Targets kept per binding, so a recycled row cancels its previous load. Rows
 * are diffed by entity id and by equals. The search text is read at bind time.
 */
package obbefen.com.textmagicmessenger.newchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.core.adapter.BaseListAdapter;
import obbefen.com.textmagicmessenger.databinding.ItemRecipientBinding;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.RecipientUtils;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.recipient.SharedGestureListener;

public class RecipientsAdapter extends BaseListAdapter<TMNewChatRecipient> {

    private final NewChatViewModel viewModel;
    private final String userAccountFullName;
    /**
     * Picasso holds Targets only weakly, so this map keeps each row's target reachable. Weak keys
     * let an entry go once its binding is collected.
     */
    private final Map<ItemRecipientBinding, Target> iconTargets = new WeakHashMap<>();

    /**
     * Filled lazily by getSharedText.
     */
    private String sharedText;
    /**
     * May be null; binding treats null as empty text.
     */
    private String searchText;

    public RecipientsAdapter(NewChatViewModel viewModel, String userAccountFullName) {
        super(new ItemCallback());
        this.viewModel = viewModel;
        this.userAccountFullName = userAccountFullName;
    }

    @Override
    public int getLayoutIdForPosition(int position) {
        return R.layout.item_recipient;
    }

    @Override
    public TMNewChatRecipient getObjForPosition(int position) {
        return getItem(position);
    }

    public String getSearchText() {
        return searchText;
    }

    @Override
    public void initVariables(
            RecyclerView.ViewHolder holder,
            TMNewChatRecipient item,
            ViewDataBinding binding) {

        ItemRecipientBinding recipientBinding = (ItemRecipientBinding) binding;

        recipientBinding.setViewModel(viewModel);
        recipientBinding.setRecipient(item);

        App application = App.getContext();

        EntityType entityType = item.getEntityType();

        showIcon(application, recipientBinding, item);

        // Uses a local copy, turning null into "" and trimming it, so "  jo " highlights "jo".
        String searchText = this.searchText;
        if (searchText == null) {
            searchText = "";
        }
        searchText = searchText.trim();

        // For List entries the value is shown as the name and the label is read as a contact
        // count.
        if (entityType == EntityType.List) {
            String label = item.getLabel();
            String value = item.getValue();
            try {
                //label holds the contacts count
                TextFormatter.drawYellowPaintedSearchText(((ItemRecipientBinding) binding).textViewName, value, searchText);

                // A label of "12" becomes a count of 12, formatted by InstancesManager. A
                // non-numeric label throws and falls into the catch.
                int count = Integer.parseInt(label);
                String resultText = InstancesManager.getCountContactsText(count);

                ((ItemRecipientBinding) binding).textViewDescription.setText(resultText);
            } catch (Exception e) {
                //label is not a number
                TextFormatter.drawYellowPaintedSearchText(recipientBinding.textViewName, label, searchText);
                // When the label is not a number, the label becomes the name and the value becomes
                // the description, both highlighted.
                TextFormatter.drawYellowPaintedSearchText(recipientBinding.textViewDescription, value, searchText);
            }
            // The description is shown for List rows whichever branch ran, undoing GONE left over
            // from a recycled row.
            recipientBinding.textViewDescription.setVisibility(View.VISIBLE);
        } else {
            String label = item.getLabel();
            String entityNumber = Util.formatPhoneNumber(item.getValue());
            // An empty label falls back to the formatted number, so the name is never blank when a
            // value exists.
            if (TextUtils.isEmpty(label)) {
                label = entityNumber;
            }
            String description = entityNumber;

            // When the label is the same digits as the number, the name shows the formatted number
            // and the description shows the country name, so the number is not shown twice.
            boolean isLabelEqualsNumber = AppUtil.isContainsOnlyNumbersAndEqual(label, entityNumber);

            if (isLabelEqualsNumber) {
                label = entityNumber;
                description = item.getCountryName();
            }

            TextFormatter.drawYellowPaintedSearchText(recipientBinding.textViewName, label, searchText);

            // For Number rows with entity id -1, a description appears only when the label equals
            // the number and the item has no country name. Then a country parsed from the number
            // is shown if one is found. Every other case hides it.
            if (item.getEntityId() == -1 && item.getEntityType() == EntityType.Number) {
                if (isLabelEqualsNumber && TextUtils.isEmpty(description)) {
                    String countryName = AppUtil.parseCountryDataByNumber(label);

                    if (!TextUtils.isEmpty(countryName)) {
                        recipientBinding.textViewDescription.setText(countryName);
                        recipientBinding.textViewDescription.setVisibility(View.VISIBLE);
                    } else {
                        recipientBinding.textViewDescription.setVisibility(View.GONE);
                    }
                } else {
                    recipientBinding.textViewDescription.setVisibility(View.GONE);
                }
            } else {
                // Every other row shows a highlighted description, which is the formatted number
                // or, when the label equals the number, the country name.
                TextFormatter.drawYellowPaintedSearchText(recipientBinding.textViewDescription, description, searchText);
                recipientBinding.textViewDescription.setVisibility(View.VISIBLE);
            }
        }

        // The shared badge is shown only for Contact and Number entries that are shared for
        // userAccountFullName; List entries never get it.
        if (item.isShared(userAccountFullName)
                && (entityType == EntityType.Contact || entityType == EntityType.Number)) {

            // A new detector is built on each bind, tied to the item now bound to this row.
            SharedGestureListener sharedGestureListener = new SharedGestureListener(item);
            GestureDetector gestureDetector = new GestureDetector(
                    application,
                    sharedGestureListener);
            recipientBinding.statusTextView.setText(getSharedText());
            recipientBinding.statusTextView.setVisibility(View.VISIBLE);
            // Returning true consumes every touch on the badge, so gestures are handled only
            // through sharedGestureListener.
            recipientBinding.statusTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            recipientBinding.statusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // Hiding the badge is needed because a recycled row may still show it from a shared
            // item.
            recipientBinding.statusTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the icon background color and either initials or a type image, then loads the avatar
     * if there is one. Every load reports to one Target owned by this binding.
     */
    private void showIcon(Context context,
                          ItemRecipientBinding recipientBinding,
                          TMNewChatRecipient item) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                recipientBinding.contactIcon.drawImage(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                recipientBinding.contactIcon.drawImage(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // put returns the target of the row's previous bind. Cancelling it stops a late bitmap for
        // an old item from drawing into this recycled row.
        Target previousTarget = iconTargets.put(recipientBinding, target);
        if (previousTarget != null) {
            Picasso.with(context).cancelRequest(previousTarget);
        }

        EntityType entityType = item.getEntityType();
        int bgColor;
        String nameInitials = null;

        // Lists are colored by entity id. Other rows are colored by the number when the label is
        // just that number; otherwise initials come from the label and the color from the value.
        if (entityType == EntityType.List) {
            bgColor = ColorUtility.getColorByNumber(item.getEntityId());
        } else {
            final boolean isLabelEqualValue = AppUtil.isContainsOnlyNumbersAndEqual(item.getLabel(), item.getValue());
            if (isLabelEqualValue) {
                bgColor = ColorUtility.getColorByPhoneNumber(item.getLabel());
            } else {
                nameInitials = AppUtil.getNameInitials(item.getLabel());
                bgColor = ColorUtility.getColorByPhoneNumber(item.getValue());
            }
        }

        recipientBinding.contactIcon.setBgColor(bgColor);

        int imageRes = RecipientUtils.getResourceIdByType(entityType);

        // With no initials, the type image goes into the same target; otherwise the initials are
        // drawn at once.
        if (TextUtils.isEmpty(nameInitials)) {
            DrawUtil.loadImageResourceByPicasso(imageRes, target);
        } else {
            recipientBinding.contactIcon.drawInitials(nameInitials);
        }

        // An avatar load starts after the placeholder and reports to the same target. On failure
        // the type image is drawn through onBitmapFailed.
        if (item.getAvatar() != null) {
            Picasso.with(context)
                    .load(InstanceResource.getFullAvatarLink(item.getAvatar()))
                    .fit()
                    .error(imageRes)
                    .into(target);
        }
    }

    /**
     * The shared label is read once from resources and uppercased with the default locale, then
     * reused for every row.
     */
    public String getSharedText() {
        if (sharedText == null) {
            sharedText = App.getContext().getString(R.string.shared).toUpperCase();
        }
        return sharedText;
    }

    /**
     * Does not rebind any rows; the new text is used only when rows are bound again.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Rows match by entity id and rebind in place when equals reports changed content.
     */
    public static class ItemCallback extends DiffUtil.ItemCallback<TMNewChatRecipient> {

        @Override
        public boolean areItemsTheSame(TMNewChatRecipient oldItem,
                                       TMNewChatRecipient newItem) {
            return oldItem.getEntityId() == newItem.getEntityId();
        }

        @Override
        public boolean areContentsTheSame(TMNewChatRecipient oldItem,
                                          TMNewChatRecipient newItem) {
            return oldItem.equals(newItem);
        }
    }
}
