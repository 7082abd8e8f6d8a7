/*
 * Binds MessageRecipient items into CardDetailsBaseBinding cards for a SelectableAdapter. bindItem
 * runs the parent binding first, then copies the recipient's title, description, colours, initials
 * and avatar into the card. It then picks a fallback icon and rewrites the caption according to
 * the recipient type. Items are keyed by their id, and getTextViewIds returns two text view ids to
 * the parent.
 */
package recipients;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.location.observers.SelectableViewModel;
import app.startup.ItemDiffCallback;

import com.obbefen.app.messages.recipients.MessageRecipient;

import java.util.List;

import obbefen.com.textmagicmessenger.R;


public final class RecipientAdapter extends SelectableAdapter {
    public RecipientAdapter(SelectableViewModel viewModel, ItemDiffCallback itemDiffCallback) {
        super(viewModel, itemDiffCallback);
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object obj, ViewDataBinding binding) {
        MessageRecipient messageRecipient = (MessageRecipient) obj;
        Intrinsics.checkNotNullParameter(binding, "binding");
        super.bindItem(holder, messageRecipient, binding);
        CardDetailsBaseBinding cardDetailsBaseBinding = (CardDetailsBaseBinding) binding;
        cardDetailsBaseBinding.setLabelText(messageRecipient.getTitle());
        cardDetailsBaseBinding.setCaptionText(messageRecipient.getDescription());
        cardDetailsBaseBinding.setLeadingTint(messageRecipient.getColorLight());
        cardDetailsBaseBinding.setBadgeColor(messageRecipient.getColor());
        cardDetailsBaseBinding.setTitleText(messageRecipient.getInitials());
        cardDetailsBaseBinding.setDetailText(messageRecipient.getAvatar());
        Context context = cardDetailsBaseBinding.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Drawable drawable = null;
        // An icon is loaded only when the initials are empty; otherwise null is passed, so every
        // bind sets the icon and a reused holder keeps none from an earlier item. Lists get the
        // contact-list icon, numbers get the phone icon, and any other type gets the person icon.
        if (messageRecipient.getInitials().length() == 0) {
            int iconRes;
            switch (messageRecipient.getType()) {
                case LIST:
                    iconRes = R.drawable.ic_contact_list_24;
                    break;
                case NUMBER:
                    iconRes = R.drawable.ic_phone_24;
                    break;
                default:
                    iconRes = R.drawable.ic_person_24;
                    break;
            }
            drawable = ContextCompat.getDrawable(context, iconRes);
        }
        cardDetailsBaseBinding.setLeadingIcon(drawable);
        Context context2 = cardDetailsBaseBinding.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        String str;
        // Replaces the caption set earlier. For a LIST the description is parsed as a member count
        // and shown as a plural string: "12" gives count 12, while a non-numeric or empty
        // description gives 0. Other types show the description unchanged.
        switch (messageRecipient.getType()) {
            case LIST: {
                Integer num = StringsKt.toIntOrNull(messageRecipient.getDescription());
                int count = num != null ? num.intValue() : 0;
                Resources resources = context2.getResources();
                Object[] objArr = {Integer.valueOf(count)};
                str = resources.getQuantityString(R.plurals.messages_contacts_count, count, objArr);
                Intrinsics.checkNotNullExpressionValue(str, "getQuantityString(...)");
                break;
            }
            default:
                str = messageRecipient.getDescription();
                break;
        }
        cardDetailsBaseBinding.setCaptionText(str);
        // Runs after super.bindItem, so it removes any long-click listener on the card root,
        // including one set there.
        cardDetailsBaseBinding.getRoot().setOnLongClickListener(null);
    }

    @Override
    public final int getItemKey(Object obj) {
        MessageRecipient messageRecipient = (MessageRecipient) obj;
        Intrinsics.checkNotNullParameter(messageRecipient, "item");
        return messageRecipient.getId();
    }

    @Override
    public final List getTextViewIds() {
        // Both ids go to the parent as a fixed two-element list, title view first.
        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.titleTextView), Integer.valueOf(R.id.descriptionTextView)});
    }
}
