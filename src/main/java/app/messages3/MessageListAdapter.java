/*
 * Binds each message row of a selectable list into the card details layout. Rows are told apart by
 * message id, and getItems returns the title and description text view ids to the base adapter.
 * bindItem casts the item and hands it to bindMessage, which runs the base binding first and then
 * copies each MessageUiState field onto the card.
 */
package app.messages3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;
import app.ui.common.BaseStateViewModel;

import com.obbefen.app.messages.MessageUiState;

import java.util.List;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

public class MessageListAdapter extends SelectableAdapter {
    public MessageListAdapter(BaseStateViewModel selectable) {
        // The diff callback goes to the base adapter along with the view model that holds the
        // selection.
        super(selectable, new ItemDiffCallback(18));
        Intrinsics.checkNotNullParameter(selectable, "selectable");
    }

    @Override // app.list.SelectableAdapter
    public final int getItemKey(Object item) {
        MessageUiState state = (MessageUiState) item;
        Intrinsics.checkNotNullParameter(state, "item");
        // The message id is the key, so two states with the same id count as one row.
        return state.getId();
    }

    @Override // app.list.SelectableAdapter
    public final List getItems() {
        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.titleTextView), Integer.valueOf(R.id.descriptionTextView)});
    }

    @Override // app.list.SelectableAdapter
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, ViewDataBinding binding) {
        // Every item in this list must be a MessageUiState, or the cast throws ClassCastException.
        bindMessage(viewHolder, (MessageUiState) item, binding);
    }

    public void bindMessage(RecyclerView.ViewHolder viewHolder, MessageUiState item, ViewDataBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The base adapter binds first, and the card fields below are set after it.
        super.bindItem(viewHolder, item, binding);
        // The adapter works only with the card details layout, because a binding of any other type
        // fails this cast.
        CardDetailsBaseBinding cardDetailsBaseBinding = (CardDetailsBaseBinding) binding;
        cardDetailsBaseBinding.setLabelText(item.getTitle());
        // The detail text is cut in the middle rather than at the end, so both its start and its
        // end stay visible.
        cardDetailsBaseBinding.detailView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        cardDetailsBaseBinding.setCaptionText(item.getDescription());
        cardDetailsBaseBinding.setSubtitleText(item.getDate());
        cardDetailsBaseBinding.setLeadingTint(item.getColorLight());
        cardDetailsBaseBinding.setBadgeColor(item.getColor());
        cardDetailsBaseBinding.setTitleText(item.getInitials());
        cardDetailsBaseBinding.setDetailText(item.getImageUrl());
        View view = cardDetailsBaseBinding.getRoot();
        // The leading and status icons are resolved through the context of the card's own root
        // view.
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        cardDetailsBaseBinding.setLeadingIcon(item.getIcon(context));
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        cardDetailsBaseBinding.setTrailingIcon(item.getStatusIcon(context2));
        cardDetailsBaseBinding.setFooterText(item.getDelivered());
    }
}
