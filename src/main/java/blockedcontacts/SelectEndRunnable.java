/*
 * A posted task can run after the fragment has been removed, so both branches first check isAdded
 * and otherwise do nothing. Once the fragment is added, binding must be set, or checkNotNull
 * throws NullPointerException. Any action other than 0 takes the plain cursor branch.
 */
package blockedcontacts;

import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;

import com.google.android.material.textfield.TextInputEditText;

import app.binding.PhoneNumberBinding;

import com.obbefen.app.contacts_lists.contacts.blocked.add.AddBlockedFragment;

/**
 * Posted task that moves the cursor to the end of the phone number field. Action 0 also shows the
 * keyboard for the field.
 */
public final class SelectEndRunnable implements Runnable {
    public final int action;
    public final AddBlockedFragment fragment;

    public SelectEndRunnable(AddBlockedFragment addBlockedFragment, int i) {
        this.action = i;
        this.fragment = addBlockedFragment;
    }

    @Override
    public final void run() {
        int length;
        int i = this.action;
        AddBlockedFragment addBlockedFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(addBlockedFragment, "this$0");
                if (addBlockedFragment.isAdded()) {
                    PhoneNumberBinding phoneNumberBinding = addBlockedFragment.binding;
                    Intrinsics.checkNotNull(phoneNumberBinding);
                    TextInputEditText textInputEditText = phoneNumberBinding.phoneNumberInput;
                    Intrinsics.checkNotNullExpressionValue(textInputEditText, "phoneNumberInputEditText");
                    // setSelection with the text length puts the cursor after the last character.
                    // For example, with "5551234" (length 7) it lands after the final 4.
                    textInputEditText.setSelection(textInputEditText.length());
                    // The keyboard is shown only after the cursor is placed, and it is requested
                    // for this field itself.
                    UiHelpers.showKeyboard(addBlockedFragment, textInputEditText);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(addBlockedFragment, "this$0");
                if (addBlockedFragment.isAdded()) {
                    PhoneNumberBinding phoneNumberBinding2 = addBlockedFragment.binding;
                    Intrinsics.checkNotNull(phoneNumberBinding2);
                    PhoneNumberBinding phoneNumberBinding3 = addBlockedFragment.binding;
                    Intrinsics.checkNotNull(phoneNumberBinding3);
                    // binding is read twice here. On the same thread both reads give the same
                    // object, so the length and the selection refer to one view.
                    length = phoneNumberBinding3.phoneNumberInput.length();
                    phoneNumberBinding2.phoneNumberInput.setSelection(length);
                    return;
                }
                return;
        }
    }
}
