/*
 * Binds unsubscribed contacts to contact cards in a selectable list keyed by contact id. Each bind
 * fills the title, caption, detail and avatar from ContactTexts and shows a red block icon. When
 * the contact's reason code parses to a known UnsubReason, the footer is styled as a rounded
 * coloured chip whose click passes the contact to clickListener. Contacts with an unknown or
 * missing reason get no footer and no footer listener.
 */
package app.unsubs;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.contacts.ContactTexts;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubReason;
import com.obbefen.app.core.entity.Contact;

import java.util.List;

import obbefen.com.textmagicmessenger.R;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;

public final class UnsubContactAdapter extends SelectableAdapter {

    /**
     * Receives the contact when its footer chip is clicked; it is set once in the constructor.
     */
    public final Function1 clickListener;

    @Override
    public final int getItemKey(Object item) {
        Contact contact = (Contact) item;
        Intrinsics.checkNotNullParameter(contact, "item");
        return contact.getId();
    }

    @Override
    public final List getTextViewIds() {
        return CollectionsKt.listOf(new Integer[]{R.id.titleTextView, R.id.descriptionTextView});
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object item, ViewDataBinding binding) {
        Contact contact = (Contact) item;
        Intrinsics.checkNotNullParameter(binding, "binding");

        super.bindItem(holder, contact, binding);

        // The initials feed the avatar text; an empty result switches the leading slot to a person
        // icon further down.
        String displayName = ContactTexts.initials(contact);

        // An unknown or null reason code gives null, which selects the no-footer branch below.
        UnsubReason unsubReason = UnsubReasonParser.fromCode(contact.getReason());

        int leadingColor = ContactTexts.avatarColor(contact);

        int badgeColor = ContactTexts.avatarTextColor(contact);

        Context context = binding.getRoot().getContext();

        int blocked = ContextCompat.getColor(context, R.color.red2);

        // getDrawable can return null, in which case checkNotNull throws rather than tinting a
        // null drawable.
        Drawable drawable = ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.ic_status_block_circle_16);
        Intrinsics.checkNotNull(drawable);
        // mutate gives this drawable its own state, so the red tint does not carry over to other
        // uses of the same resource.
        DrawableCompat.setTint(drawable.mutate(), blocked);

        CardDetailsBaseBinding cardContactBinding = (CardDetailsBaseBinding) binding;
        cardContactBinding.setLabelText(ContactTexts.contactTitle(contact));
        cardContactBinding.setCaptionText(ContactTexts.contactSubtitle(contact));
        boolean favorited = contact.getFavorited();
        cardContactBinding.setLeadingTint(leadingColor);
        cardContactBinding.setBadgeColor(badgeColor);
        cardContactBinding.setTitleText(displayName);
        cardContactBinding.setTrailingIcon(drawable);
        cardContactBinding.setDetailText(ContactTexts.contactDetail(contact));
        // The person icon appears only when the initials are empty; otherwise null clears any icon
        // left from an earlier bind of a recycled view.
        cardContactBinding.setLeadingIcon(displayName.length() == 0 ? ContextCompat.getDrawable(cardContactBinding.getRoot().getContext(), R.drawable.ic_person_24) : null);

        if (unsubReason != null) {
            // The footer is visible only when the reason's explanation text is non-empty, yet it
            // is still styled and given a listener either way.
            cardContactBinding.setShowFooter(unsubReason.explain().length() > 0);
            TextView textView = cardContactBinding.footerView;
            Context context2 = textView.getContext();
            Resources resources = textView.getResources();

            int weight = resources.getInteger(R.integer.font_weight_700);
            Intrinsics.checkNotNull(context2);
            // 20 dp is converted to pixels with the context's density, so the corner radius scales
            // with the screen.
            float cornerRadius = UiHelpers.dpToPx(context2, 20.0f);
            float dimension = resources.getDimension(R.dimen.spacing_normal);

            // The weight must lie within 1..1000, or create throws.
            Typeface typeface = Typeface.DEFAULT;
            // Builds a non-italic variant of the default typeface with the weight from the
            // resource.
            Typeface boldTypeface = TypefaceCompat.create(context2, typeface, weight, false);
            Intrinsics.checkNotNullExpressionValue(boldTypeface, "create(...)");
            int textColor = ContextCompat.getColor(context2, unsubReason.getColorRes());
            int backgroundColor = ContextCompat.getColor(context2, unsubReason.getColorLightRes());

            ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build();
            MaterialShapeDrawable background = new MaterialShapeDrawable();
            background.setShapeAppearanceModel(shapeModel);
            background.setTint(backgroundColor);
            // Shows the enum constant's name, not a localized label.
            textView.setText(unsubReason.name());
            textView.setTypeface(boldTypeface);
            // The horizontal padding is truncated from the dimension's float value, so 16.5 px
            // becomes 16; the vertical padding is 3 dp on each side.
            int padding = (int) dimension;
            textView.setPadding(padding, UiHelpers.dpToPx(context2, 3.0f), padding, UiHelpers.dpToPx(context2, 3.0f));
            textView.setTextColor(textColor);
            textView.setBackground(background);

            // The listener holds this adapter and the contact, so a click runs kind 0 and passes
            // the contact to clickListener.
            cardContactBinding.footerView.setOnClickListener(new UnsubClickListener(this, 0, contact));
        } else {
            // Both are cleared because card views are recycled; otherwise a row could keep a
            // footer or listener from a contact bound earlier.
            cardContactBinding.setShowFooter(false);
            cardContactBinding.footerView.setOnClickListener(null);
        }

        // Long clicks are turned off on the card at every bind.
        cardContactBinding.getRoot().setOnLongClickListener(null);
    }

    public UnsubContactAdapter(UnsubsViewModel viewModel, UnsubContactHandler clickListener) {
        super(viewModel, new ItemDiffCallback(6));
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.clickListener = clickListener;
    }
}
