package app.chat.ui;

import chatstate.ChatUiState;

import com.obbefen.app.chats.chat.ChatFragment;

public final class DateRangeContinuation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final boolean usePicker;
    public final com.google.android.material.datepicker.v_2 picker;
    public final ChatFragment fragment;

    public DateRangeContinuation(boolean z, com.google.android.material.datepicker.v_2 materialDatePicker, ChatFragment chatFragment) {
        super(1);
        this.usePicker = z;
        this.picker = materialDatePicker;
        this.fragment = chatFragment;
    }

    /**
     * usePicker decides which end of the range comes from the picker. When true, the start comes
     * from the picker and toDate is kept; when false, fromDate is kept and the end comes from the
     * picker. A null picker value becomes 0.
     */
    @Override
    public final Object l(Object obj) {
        Number zero = 0L;
        long longValue;
        long longValue2;
        Number l2;
        if (this.usePicker) {
            l2 = ((com.google.android.material.datepicker.g0_2) this.picker.l()).i;
            if (l2 == null) {
                l2 = zero;
            }
        } else {
            l2 = ((ChatUiState) this.fragment.createViewModel().getState().getValue()).fromDate;
        }
        longValue = l2.longValue();
        if (this.usePicker) {
            longValue2 = ((ChatUiState) this.fragment.createViewModel().getState().getValue()).toDate;
        } else {
            Number picked = ((com.google.android.material.datepicker.g0_2) this.picker.l()).i;
            longValue2 = (picked != null ? picked : zero).longValue();
        }
        // Both view models get the same pair, the chat view model first.
        this.fragment.createViewModel().setDateRange(longValue, longValue2);
        this.fragment.getMessagesViewModel().setDateRange(longValue, longValue2);
        return kotlin.Unit.INSTANCE;
    }
}
