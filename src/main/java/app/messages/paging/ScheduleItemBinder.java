/*
 * Binds ScheduleItemUiState rows into the shared card layout for a selectable list. Items are
 * keyed by their id. bindItem lets the base adapter bind first and then fills the card's text,
 * colors and leading image from the state object.
 */
package app.messages.paging;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;

import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.location.observers.SelectableViewModel;
import app.startup.ItemDiffCallback;

import com.obbefen.app.messages.schedules.ScheduleItemUiState;

import java.util.List;

import obbefen.com.textmagicmessenger.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ScheduleItemBinder extends SelectableAdapter {
    public ScheduleItemBinder(SelectableViewModel selectableViewModel, ItemDiffCallback itemDiffCallback) {
        super(selectableViewModel, itemDiffCallback);
    }

    @Override
    public int getItemKey(Object item) {
        ScheduleItemUiState scheduleItemUiState = (ScheduleItemUiState) item;
        Intrinsics.checkNotNullParameter(scheduleItemUiState, "item");
        // The id is the stable key, so two states with the same id count as the same row.
        return scheduleItemUiState.getId();
    }

    @Override
    public List getItems() {
        // Two view ids handed to the base adapter: the title and the description views.
        return kotlin.collections.CollectionsKt.listOf(new Integer[]{R.id.titleTextView, R.id.descriptionTextView});
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, ViewDataBinding binding) {
        ScheduleItemUiState scheduleItemUiState = (ScheduleItemUiState) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The base adapter binds before the card fields are set, so the values below take the last
        // word.
        super.bindItem(viewHolder, scheduleItemUiState, binding);
        CardDetailsBaseBinding cardDetailsBaseBinding = (CardDetailsBaseBinding) binding;
        cardDetailsBaseBinding.setLabelText(scheduleItemUiState.getTitle());
        // Long detail text is cut in the middle, keeping both its start and its end visible.
        cardDetailsBaseBinding.detailView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        cardDetailsBaseBinding.setCaptionText(scheduleItemUiState.getDescription());
        cardDetailsBaseBinding.setSubtitleText(scheduleItemUiState.getDate());
        cardDetailsBaseBinding.setLeadingTint(scheduleItemUiState.getColorLight());
        cardDetailsBaseBinding.setBadgeColor(scheduleItemUiState.getColor());
        cardDetailsBaseBinding.setTitleText(scheduleItemUiState.getInitials());
        // The detail text slot receives the image URL, which may be null when there is no avatar.
        cardDetailsBaseBinding.setDetailText(scheduleItemUiState.getImageUrl());
        Drawable drawable = null;
        // The icon is only shown when there are no initials to display.
        if (scheduleItemUiState.getInitials().length() == 0) {
            Context context = cardDetailsBaseBinding.getRoot().getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            drawable = scheduleItemUiState.getIcon(context);
        }
        // Called even when the drawable is null, so a row with initials always passes a value for
        // the leading icon.
        cardDetailsBaseBinding.setLeadingIcon(drawable);
    }
}
