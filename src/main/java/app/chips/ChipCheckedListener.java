/*
 * Reacts to a compound button's checked change in one of two ways, chosen by variant. Variant 0
 * keeps a chip group's ChipSelectionManager in step with one chip and then forwards the event to
 * chip.q when it is set. Any other variant resets the button to the shared flag in a list-details
 * fragment's current UI state.
 */
package app.chips;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

import app.listdetails.ListDetailsState;
import kotlin.jvm.internal.Intrinsics;
import app.swipe.MultiCallback;
import app.chips.selection.ChipDelegate;
import app.chips.selection.ChipSelectionManager;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Object target;

    public ChipCheckedListener(int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i2 = this.variant;
        Object obj = this.target;
        switch (i2) {
            case 0:
                Chip chip = (Chip) obj;
                ChipDelegate chipDelegate = chip.r;
                if (chipDelegate != null) {
                    MultiCallback multiCallback = (MultiCallback) chipDelegate;
                    // check and uncheck report whether the selection actually changed, and the
                    // manager is notified only then; uncheck also receives the manager's own
                    // selectionRequired flag.
                    if (isChecked) {
                        if (((ChipSelectionManager) multiCallback.target).check(chip)) {
                            ((ChipSelectionManager) multiCallback.target).notifyCheckedChanged();
                        }
                    } else {
                        ChipSelectionManager chipSelectionManager2 = (ChipSelectionManager) multiCallback.target;
                        if (chipSelectionManager2.uncheck(chip, chipSelectionManager2.selectionRequired)) {
                            ((ChipSelectionManager) multiCallback.target).notifyCheckedChanged();
                        }
                    }
                }
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.q;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    break;
                }
                break;
            default:
                ListDetailsFragment this$0 = (ListDetailsFragment) obj;
                int i3 = ListDetailsFragment.$stable;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The button is forced back to the value held in state, so the view model alone
                // decides what is shown. CompoundButton notifies listeners only when the value
                // really changes, so this call settles instead of looping.
                buttonView.setChecked(((ListDetailsState) this$0.createViewModel().uiState.stateFlow.getValue()).shared);
                break;
        }
    }
}
