/*
 * Paging list adapter for recipient suggestions, with one row layout for every position. bindItem
 * fills a CardDetailsBaseBinding from a Recipient: it wires a click listener, sets label, caption,
 * tints, badge, footer flag, title and detail text, and shows a leading icon only when the title
 * is empty. Text choices come from RecipientTexts helpers and depend on whether the recipient is
 * value-only.
 */
package app.contacts.autocomplete;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import app.callbacks.SwitchCallback;
import app.databinding.CardDetailsBaseBinding;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import app.list.PagingAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.startup.ItemDiffCallback;
import app.unsubs.UnsubClickListener;

import com.obbefen.app.core.entity.Recipient;

import java.util.List;

import obbefen.com.textmagicmessenger.R;

public final class RecipientAdapter extends PagingAdapter {
    public final Function1 host;

    public RecipientAdapter(SwitchCallback host) {
        super(new ItemDiffCallback(8));
        this.host = host;
    }

    @Override // app.list.PagingAdapter
    public final List getItems() {
        return CollectionsKt.listOf(R.id.titleTextView);
    }

    @Override // app.list.PagingAdapter
    public final int getItemType(int pos) {
        // Every position uses item_base; the position argument is not read.
        return R.layout.item_base;
    }

    @Override // app.list.PagingAdapter
    public final void bindItem(ViewHolder viewHolder, Object item, androidx.databinding.ViewDataBinding oVar) {
        Recipient recipient = (Recipient) item;
        Intrinsics.checkNotNullParameter(oVar, "binding");
        // A fresh listener is set on each bind, so a recycled row reports the recipient it now
        // shows.
        oVar.getRoot().setOnClickListener(new UnsubClickListener(this, 2, recipient));
        // The title stays empty for value-only recipients; otherwise it is the normalized label,
        // with a null label treated as empty.
        boolean valueOnly = RecipientTexts.isValueOnly(recipient);
        String title = "";
        if (!valueOnly) {
            String label = recipient.getLabel();
            if (label != null) {
                title = label;
            }
            title = RecipientTexts.normalize(title);
        }
        CardDetailsBaseBinding baseBinding = (CardDetailsBaseBinding) oVar;
        baseBinding.setLabelText(RecipientTexts.getTitle(recipient));
        String caption = "";
        Drawable drawable = null;
        if (RecipientTexts.isValueOnly(recipient)) {
            String label = recipient.getLabel();
            if (label != null) {
                caption = label;
            }
        } else {
            String labelText = RecipientTexts.orDefault(recipient.getLabel(), null);
            String valueText = RecipientTexts.orDefault(recipient.getValue(), null);
            // The caption is the value unless label and value are non-empty and equal; then it is
            // the country name, or empty when that is null. Example: label "A" with value "B"
            // gives "B"; both "C" gives the country name.
            if (labelText.length() <= 0 || valueText.length() <= 0 || !Intrinsics.areEqual(labelText, valueText)) {
                caption = valueText;
            } else {
                String countryName = recipient.getCountryName();
                if (countryName != null) {
                    caption = countryName;
                }
            }
        }
        baseBinding.setCaptionText(caption);
        baseBinding.setLeadingTint(RecipientTexts.getLeadingTint(recipient));
        baseBinding.setBadgeColor(RecipientTexts.getBadgeColor(recipient));
        recipient.getFavorited();
        Boolean shared = recipient.isShared();
        baseBinding.setShowFooter(shared == null ? Boolean.FALSE : shared);
        baseBinding.setTitleText(title.length() == 0 ? "" : title);
        baseBinding.setDetailText(RecipientTexts.getDetailText(recipient));
        // An empty title gets an icon from the recipient's icon resource; otherwise the drawable
        // stays null, which clears any icon left on a recycled row.
        if (title.length() == 0) {
            Context context = baseBinding.getRoot().getContext();
            int iconResId = RecipientTexts.getIconResId(recipient);
            drawable = ContextCompat.getDrawable(context, iconResId);
        }
        baseBinding.setLeadingIcon(drawable);
    }
}
