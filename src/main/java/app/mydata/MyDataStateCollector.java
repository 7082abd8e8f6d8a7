package app.mydata;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.obbefen.app.settings.mydata.MyDataFragment;

import app.mydata.ui.AbstractDataSummaryBinding;

import g0.d_2;

import app.state.i_2;

import od.x_2;

import Continuation;

import t2.h0_2;

import obbefen.com.textmagicmessenger.R;

/**
 * Applies each emitted value to the fragment. Index 0 takes a MyDataUiState and any other index
 * takes a Boolean.
 */
public final class MyDataStateCollector implements i_2 {

    public final MyDataFragment fragment;

    public final int index;

    public MyDataStateCollector(MyDataFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object a(Object value, e_2 continuation) {
        x_2 unit = x_2.a;
        switch (index) {
            case 0: {
                MyDataUiState state = (MyDataUiState) value;
                // Highlight the rows that still hold data
                int messagesColorRes = state.smsSentInt + state.smsReceivedInt > 0 ? R.color.red2 : R.color.grey3;
                int contactsColorRes = state.contactStoresInt > 0 ? R.color.red2 : R.color.grey3;
                Context context = fragment.requireContext();
                int messagesColor = d_2.a(context, messagesColorRes);
                int contactsColor = d_2.a(fragment.requireContext(), contactsColorRes);
                // The binding is read again before each row, and each read goes through u6.i_2.l.
                AbstractDataSummaryBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.messagesItem.title.setTextColor(messagesColor);
                AbstractDataSummaryBinding binding2 = fragment.binding;
                Intrinsics.checkNotNull(binding2);
                binding2.contactsItem.title.setTextColor(contactsColor);
                return unit;
            }
            default: {
                // A null value would throw on unboxing. False leaves the screen as it is.
                boolean shouldClose = (Boolean) value;
                if (shouldClose) {
                    h0_2.s(fragment).o();
                }
                return unit;
            }
        }
    }
}
