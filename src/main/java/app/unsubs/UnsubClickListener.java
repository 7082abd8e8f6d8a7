/*
 * Shared click listener that routes on kind to one of thirteen actions, each casting owner and
 * value to the types that kind expects. Most kinds hand the value to a callback held by an adapter
 * or fragment. Kind 1 hides the unsubscribe dialog and launches a resubscribe in the view model
 * scope, kind 8 writes the picked time into the schedule state, kind 9 removes a recipient, and
 * every other kind selects a sender source. Owner, kind and value are fixed at construction, so
 * one instance serves one row or button.
 */
package app.unsubs;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;

import app.contacts.autocomplete.RecipientAdapter;
import app.customfields.CustomFieldsAdapter;
import app.di2.CustomFieldsSelectionAdapter;
import app.dispatch5.SenderSourceAdapter;
import app.home.HomeAdapter;
import app.home.HomeMenuItem;
import app.message_input.internal.AttachmentAdapter;
import app.message_input.internal.AttachmentState;
import app.sender.SenderAdapter;
import app.timezone.ScheduleDialogFragment;
import app.timezone.ScheduleUiState;
import app.timezone.ScheduleViewModel;
import datausage.DataUsageModel;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.core.entity.SenderItem;
import com.obbefen.app.newchat.NewChatFragment;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.timepicker.MaterialTimePicker;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.ZonedDateTime;
import util.UiHelpers;

import support.HelpAndSettingsAdapter;
import support.HelpItem;

public final class UnsubClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 11 each have their own case, and any other value
     * falls through to the sender source branch.
     */
    public final int kind;
    /**
     * Object whose callback or state the branch uses, cast according to kind; if it does not match
     * kind, the click throws ClassCastException.
     */
    public final Object owner;
    public final Object value;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object argValue = this.value;
        Object argOwner = this.owner;
        // Every branch checks owner and value for null before using them, so a null in either
        // throws from Intrinsics instead of reaching the callback.
        switch (kind) {
            case 0:
                // Kind 0 comes from the unsubscribes adapter's footer chip; the contact is passed
                // to the adapter's clickListener.
                UnsubContactAdapter adapter = (UnsubContactAdapter) argOwner;
                Contact contact = (Contact) argValue;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$obj");
                adapter.clickListener.invoke(contact);
                return;
            case 1:
                // Kind 1 is the positive button of the unsubscribe dialog and carries the phone
                // number to resubscribe.
                UnsubsListFragment fragment = (UnsubsListFragment) argOwner;
                String phone = (String) argValue;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(phone, "$phone");

                AlertDialog dialog = (AlertDialog) fragment.dialogLazy.getValue();
                Intrinsics.checkNotNullExpressionValue(dialog, "<get-unsubscribeDialog>(...)");
                UiHelpers.setVisible(dialog, false);

                UnsubsViewModel viewModel = fragment.createViewModel();
                viewModel.getClass();
                // Loading is set synchronously before the launch, so it is already true when
                // onClick returns, however the coroutine is scheduled.
                viewModel.setLoading(true);

                // ResubscribePhoneSuspend runs in viewModelScope, so it is cancelled if the view
                // model is cleared; onClick does not wait for it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResubscribePhoneSuspend(viewModel, phone, null));
                return;
            case 2:
                // Kinds 2 to 7, 10 and 11 only forward the value to the owner's stored function,
                // which decides what the click means.
                RecipientAdapter adapter2 = (RecipientAdapter) argOwner;
                Recipient recipient = (Recipient) argValue;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                Intrinsics.checkNotNullParameter(recipient, "$obj");
                adapter2.host.invoke(recipient);
                return;
            case 3:
                CustomFieldsAdapter adapter3 = (CustomFieldsAdapter) argOwner;
                CustomField customField = (CustomField) argValue;
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                Intrinsics.checkNotNullParameter(customField, "$obj");
                adapter3.onFieldSelected.invoke(customField);
                return;
            case 4:
                CustomFieldsSelectionAdapter adapter4 = (CustomFieldsSelectionAdapter) argOwner;
                CustomField customField2 = (CustomField) argValue;
                Intrinsics.checkNotNullParameter(adapter4, "this$0");
                Intrinsics.checkNotNullParameter(customField2, "$obj");
                adapter4.onFieldClick.invoke(customField2);
                return;
            case 5:
                HelpAndSettingsAdapter adapter5 = (HelpAndSettingsAdapter) argOwner;
                HelpItem helpAndSettingsItem = (HelpItem) argValue;
                Intrinsics.checkNotNullParameter(adapter5, "this$0");
                Intrinsics.checkNotNullParameter(helpAndSettingsItem, "$obj");
                adapter5.listener.invoke(helpAndSettingsItem);
                return;
            case 6:
                HomeAdapter homeAdapter = (HomeAdapter) argOwner;
                HomeMenuItem homeMenuItem = (HomeMenuItem) argValue;
                Intrinsics.checkNotNullParameter(homeAdapter, "this$0");
                Intrinsics.checkNotNullParameter(homeMenuItem, "$obj");
                homeAdapter.callback.invoke(homeMenuItem);
                return;
            case 7:
                AttachmentAdapter adapter6 = (AttachmentAdapter) argOwner;
                AttachmentState attachmentState = (AttachmentState) argValue;
                Intrinsics.checkNotNullParameter(adapter6, "this$0");
                Intrinsics.checkNotNullParameter(attachmentState, "$obj");
                adapter6.clickHandler.invoke(attachmentState);
                return;
            case 8:
                // Kind 8 confirms the time picker in the schedule dialog.
                ScheduleDialogFragment fragment2 = (ScheduleDialogFragment) argOwner;
                MaterialTimePicker timePicker = (MaterialTimePicker) argValue;

                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(timePicker, "$datePicker");

                // The picker's hour and minute are read at click time rather than at construction,
                // so the latest selection is used.
                ScheduleViewModel viewModel2 = fragment2.getViewModel();
                // The picker keeps the hour within 0..23, so 24 becomes 0.
                int hour = timePicker.getHour();
                int minute = timePicker.getMinute();

                MutableStateFlow stateFlow = viewModel2.scheduleState;
                ScheduleUiState scheduleUiState = (ScheduleUiState) stateFlow.getValue();
                // Example: a schedule of 18:10:00 with the picker at hour 7 and minute 30 becomes
                // 07:30:00 on the same date and zone.
                ZonedDateTime schedule = scheduleUiState.schedule;
                // The hour is replaced first and the minute second. Seconds and nanos carry over
                // unchanged.
                ZonedDateTime result = schedule.withHour(hour).withMinute(minute);
                // Compare-and-set retry: re-read the state and try again until compareAndSet accepts it, so a
                // concurrent update is not overwritten. Mask 6 (0b110) leaves the second and third
                // copy arguments at their current values, so only the schedule changes.
                while (true) {
                    Object value = stateFlow.getValue();
                    if (stateFlow.compareAndSet(value, ScheduleUiState.copy((ScheduleUiState) value, result, null, null, 6))) {
                        return;
                    }
                }
            case 9:
                // Kind 9 removes the given recipient through the new chat fragment's view model.
                NewChatFragment newChatFragment = (NewChatFragment) argOwner;
                Recipient recipient2 = (Recipient) argValue;
                Intrinsics.checkNotNullParameter(newChatFragment, "this$0");
                Intrinsics.checkNotNullParameter(recipient2, "$recipient");
                newChatFragment.createViewModel().removeRecipient(recipient2);
                return;
            case 10:
                HelpAndSettingsAdapter helpAndSettingsAdapter = (HelpAndSettingsAdapter) argOwner;
                DataUsageModel dataUsageModel = (DataUsageModel) argValue;
                Intrinsics.checkNotNullParameter(helpAndSettingsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(dataUsageModel, "$obj");
                helpAndSettingsAdapter.listener.invoke(dataUsageModel);
                return;
            case 11:
                SenderAdapter senderAdapter = (SenderAdapter) argOwner;
                SenderItem senderItem = (SenderItem) argValue;
                Intrinsics.checkNotNullParameter(senderAdapter, "this$0");
                Intrinsics.checkNotNullParameter(senderItem, "$obj");
                senderAdapter.onSenderClick.invoke(senderItem);
                return;
            // Kind 12 and any other unlisted kind, negatives included, land here and expect a
            // SenderSourceAdapter owner.
            default:
                SenderSourceAdapter senderSourceAdapter = (SenderSourceAdapter) argOwner;
                SenderItem senderItem2 = (SenderItem) argValue;
                Intrinsics.checkNotNullParameter(senderSourceAdapter, "this$0");
                Intrinsics.checkNotNullParameter(senderItem2, "$obj");
                // The selection is stored before the refresh, so rows rebound by it can read the
                // new item.
                senderSourceAdapter.selectedItem = senderItem2;
                // Refreshes every row: with 4 items the range starts at 0 with count 4, and the
                // null payload requests a full rebind.
                senderSourceAdapter.notifyItemRangeChanged(0, senderSourceAdapter.getItemCount(), null);
                // The callback runs last, after the list already reflects the new selection.
                senderSourceAdapter.onItemClick.invoke(senderItem2);
                return;
        }
    }

    public UnsubClickListener(Object owner, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }
}
