/*
 * Adapts contacts into card-detail list rows on top of SelectableAdapter. bindItem lets the base
 * class bind first, then fills the row's text, colors and icons from ContactTexts. The blocked
 * flag is fixed at construction and switches every row to disabled colors and a red block icon.
 */
package app.contacts.ui;

import android.graphics.drawable.Drawable;

import androidx.databinding.ViewDataBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.CardDetailsBaseBinding;

import app.list.SelectableAdapter;

import app.startup.ItemDiffCallback;

import app.ui.common.BaseStateViewModel;

import app.contacts.ContactTexts;

import com.obbefen.app.core.entity.Contact;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

import obbefen.com.textmagicmessenger.R;


import androidx.recyclerview.widget.RecyclerView.ViewHolder;


public final class ContactListAdapter extends SelectableAdapter {
    /**
     * Applies to all rows and cannot change after construction.
     */
    public final boolean blocked;

    public ContactListAdapter(BaseStateViewModel selectable, boolean blocked) {
        super(selectable, new ItemDiffCallback(9));
        Intrinsics.checkNotNullParameter(selectable, "selectable");
        this.blocked = blocked;
    }

    @Override
    public final int getItemKey(Object item) {
        Contact contact = (Contact) item;
        Intrinsics.checkNotNullParameter(contact, "item");
        return contact.getId();
    }

    /**
     * Returns the resource ids of the title and description text views.
     */
    public final List getTextViewIds() {
        return CollectionsKt.listOf(new Integer[]{R.id.titleTextView, R.id.descriptionTextView});
    }

    @Override
    public final void bindItem(ViewHolder holder, Object item, ViewDataBinding binding) {
        Contact contact = (Contact) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Calls the base binding before any of the row values below are set.
        super.bindItem(holder, contact, binding);
        // Initials become the avatar text; an empty result is handled at the end by showing a
        // person icon instead.
        String title = ContactTexts.initials(contact);
        int badgeColor;
        if (this.blocked) {
            badgeColor = ContextCompat.getColor(binding.getRoot().getContext(), R.color.itemDisabled2);
        } else {
            badgeColor = ContactTexts.avatarTextColor(contact);
        }

        int leadingTint;
        if (this.blocked) {
            leadingTint = ContextCompat.getColor(binding.getRoot().getContext(), R.color.itemDisabled);
        } else {
            leadingTint = ContactTexts.avatarColor(contact);
        }

        Drawable leadingIcon = null;
        Drawable trailingIcon;
        // Only blocked rows get a trailing icon: ic_block_16 tinted red2. mutate() gives this row
        // its own drawable state, so the tint does not carry over to other uses of the same
        // resource.
        if (this.blocked) {
            int blockColor = ContextCompat.getColor(binding.getRoot().getContext(), R.color.red2);
            trailingIcon = ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.ic_block_16);
            // Fails if the drawable cannot be loaded.
            Intrinsics.checkNotNull(trailingIcon);
            DrawableCompat.setTint(trailingIcon.mutate(), blockColor);
        } else {
            trailingIcon = null;
        }

        // The binding must be a CardDetailsBaseBinding; any other type throws ClassCastException.
        CardDetailsBaseBinding details = (CardDetailsBaseBinding) binding;
        details.setLabelText(ContactTexts.contactTitle(contact));
        details.setCaptionText(ContactTexts.contactSubtitle(contact));
        contact.getFavorited();
        details.setLeadingTint(leadingTint);
        details.setBadgeColor(badgeColor);
        details.setTitleText(title);
        details.setTrailingIcon(trailingIcon);
        details.setDetailText(ContactTexts.contactDetail(contact));
        // For example, a contact whose initials are "" gets the person icon; any non-empty
        // initials leave the leading icon null.
        if (title.length() == 0) {
            leadingIcon = ContextCompat.getDrawable(details.getRoot().getContext(), R.drawable.ic_person_24);
        }

        details.setLeadingIcon(leadingIcon);
    }
}
