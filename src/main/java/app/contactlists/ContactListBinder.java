/*
 * Binds contact lists into a selectable paged list, with each row a card showing the list's name,
 * member count, description, a sharing label and colours derived from its id. getItemKey hands
 * SelectableAdapter the list id, and getItems hands it a list with a single view id. bindItem runs
 * the parent's binding first and then fills the card's fields.
 */
package app.contactlists;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;

import app.auth2.AvatarColors;
import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.location.observers.SelectableViewModel;
import app.startup.ItemDiffCallback;

import com.obbefen.app.core.entity.ContactList;

import java.util.List;

import obbefen.com.textmagicmessenger.R;


public final class ContactListBinder extends SelectableAdapter {
    public ContactListBinder(SelectableViewModel viewModel, DiffUtil.ItemCallback diffCallback) {
        super(viewModel, diffCallback);
    }

    @Override // app.list.SelectableAdapter
    public final int getItemKey(Object obj) {
        ContactList item = (ContactList) obj;
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getId();
    }

    @Override // app.list.SelectableAdapter
    public final List getItems() {
        return CollectionsKt.listOf(R.id.titleTextView);
    }

    @Override // app.list.SelectableAdapter
    public final void bindItem(RecyclerView.ViewHolder holder, Object obj, ViewDataBinding dataBinding) {
        ContactList item = (ContactList) obj;
        Intrinsics.checkNotNullParameter(dataBinding, "binding");
        super.bindItem(holder, item, dataBinding);
        int id = item.getId();
        String title = item.getName();
        Integer membersCount = item.getMembersCount();
        // Missing fields fall back to defaults: no member count shows as 0, a missing isMine
        // counts as the user's own list, and a missing shared flag counts as not shared.
        int contactCount = membersCount != null ? membersCount.intValue() : 0;
        String detailText = item.getDescription();
        Boolean isMine = item.isMine();
        boolean mine = isMine != null ? isMine.booleanValue() : true;
        Boolean isShared = item.getShared();
        boolean shared = isShared != null ? isShared.booleanValue() : false;
        Intrinsics.checkNotNullParameter(title, "title");
        Context context = dataBinding.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Footer by case: mine and shared gives shared_by_me, mine alone gives prvt, shared alone
        // gives shared_to_me, and neither gives an empty string, which hides the footer.
        String subtitleText = mine ? context.getString(shared ? R.string.shared_by_me : R.string.prvt) : shared ? context.getString(R.string.shared_to_me) : "";
        Intrinsics.checkNotNull(subtitleText);
        // The cast needs the row layout to use CardDetailsBaseBinding; any other binding throws
        // ClassCastException.
        CardDetailsBaseBinding binding = (CardDetailsBaseBinding) dataBinding;
        binding.setLabelText(title);
        Context context2 = binding.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The count both picks the plural form and fills its placeholder, so 1 and 5 can get
        // different wording.
        String countText = context2.getResources().getQuantityString(R.plurals.list_details_contact_count, contactCount, Integer.valueOf(contactCount));
        Intrinsics.checkNotNullExpressionValue(countText, "getQuantityString(...)");
        binding.setCaptionText(countText);
        binding.setShowFooter(subtitleText.length() > 0);
        binding.footerView.setText(subtitleText);
        int textColor = AvatarColors.textColor;
        // Colours depend only on the id, so a list keeps the same tint and badge on every rebind.
        // Id 42 picks entry 2 of both palettes, and id 0 has no usable digits, so it gets entry 0.
        binding.setLeadingTint(AvatarColors.tintColorFor(String.valueOf(id)));
        binding.setBadgeColor(AvatarColors.accentColorFor(String.valueOf(id)));
        binding.setDetailText(detailText);
        Context context3 = binding.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        binding.setLeadingIcon(ContextCompat.getDrawable(context3, R.drawable.ic_contact_list_24));
    }
}
