package app.listdetails;

import android.widget.CompoundButton;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

/**
 * The list details' share switch: the toggle is forced back to the view model's shared flag, so
 * a tap alone never changes it (the tap opens the share dialog); only a new state can.
 */
public final class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ListDetailsFragment fragment;

    public NotifySwitchListener(ListDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setChecked(((ListDetailsState) fragment.createViewModel().uiState.getValue()).shared);
    }
}
