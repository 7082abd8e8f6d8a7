/*
 * Applies a date picker's selection to one end of the chat's date range and keeps the other end
 * from the current contact state. The same start and end then go to the contact view model and the
 * messages view model, in that order. usePicker decides which end the selection replaces.
 */
package app.chat.ui;

import app.chat.contact.ContactState;

import com.obbefen.app.chats.chat.ChatFragment;

public final class DateRangeContinuation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final boolean usePicker;
    public final com.google.android.material.datepicker.MaterialDatePicker picker;
    public final ChatFragment fragment;

    public DateRangeContinuation(boolean z, com.google.android.material.datepicker.MaterialDatePicker materialDatePicker, ChatFragment chatFragment) {
        super(1);
        this.usePicker = z;
        this.picker = materialDatePicker;
        this.fragment = chatFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Number zero = 0L;
        long longValue;
        long longValue2;
        Number l2;
        // With usePicker true, the selection is the start and the stored endPeriod is the end;
        // with false, the stored startPeriod is the start and the selection is the end. Example:
        // true, selection 1000, endPeriod 5000 gives setDateRange(1000, 5000).
        if (this.usePicker) {
            l2 = (Number) this.picker.getSelection();
            // With nothing selected, the boundary becomes 0.
            if (l2 == null) {
                l2 = zero;
            }
        } else {
            l2 = ((ContactState) this.fragment.createViewModel().getState().getValue()).startPeriod;
        }
        longValue = l2.longValue();
        if (this.usePicker) {
            longValue2 = ((ContactState) this.fragment.createViewModel().getState().getValue()).endPeriod;
        } else {
            Number picked = (Number) this.picker.getSelection();
            // Same rule for the end: no selection gives 0.
            longValue2 = (picked != null ? picked : zero).longValue();
        }
        this.fragment.createViewModel().setDateRange(longValue, longValue2);
        this.fragment.getMessagesViewModel().setDateRange(longValue, longValue2);
        return kotlin.Unit.INSTANCE;
    }
}
