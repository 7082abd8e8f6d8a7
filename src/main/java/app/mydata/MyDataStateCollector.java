/*
 * Applies emitted values to the data screen, with the behaviour chosen by index. Index 0 receives
 * MyDataUiState values and recolours the two row labels. Any other index receives a Boolean and
 * navigates back when it is true. Both branches return at once without suspending.
 */
package app.mydata;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.obbefen.app.settings.mydata.MyDataFragment;

import app.mydata.ui.AbstractDataSummaryBinding;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.flow.FlowCollector;

import androidx.navigation.fragment.NavHostFragment;

import obbefen.com.textmagicmessenger.R;

public final class MyDataStateCollector implements FlowCollector<Object> {

    public final MyDataFragment fragment;

    public final int index;

    public MyDataStateCollector(MyDataFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0: {
                MyDataUiState state = (MyDataUiState) value;
                // Highlight the rows that still hold data
                int messagesColorRes = state.smsSentInt + state.smsReceivedInt > 0 ? R.color.red2 : R.color.grey3;
                int contactsColorRes = state.contactStoresInt > 0 ? R.color.red2 : R.color.grey3;
                Context context = fragment.requireContext();
                int messagesColor = ContextCompat.getColor(context, messagesColorRes);
                // Colours are resolved from the fragment's context, so the fragment must still be
                // attached, since requireContext throws otherwise.
                int contactsColor = ContextCompat.getColor(fragment.requireContext(), contactsColorRes);
                // The binding is read again before each row, and each read goes through Intrinsics.checkNotNull.
                AbstractDataSummaryBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                // The messages colour goes to rightItem, and the contacts colour goes to leftItem.
                binding.rightItem.labelView.setTextColor(messagesColor);
                AbstractDataSummaryBinding binding2 = fragment.binding;
                Intrinsics.checkNotNull(binding2);
                binding2.leftItem.labelView.setTextColor(contactsColor);
                return unit;
            }
            default: {
                // Unboxing throws if the emitted value is null, so this branch expects a non-null
                // Boolean.
                boolean shouldClose = (Boolean) value;
                if (shouldClose) {
                    NavHostFragment.findNavController(fragment).navigateUp();
                }
                return unit;
            }
        }
    }
}
