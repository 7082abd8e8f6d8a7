/*
 * Lazily provides the recipients pager's two pickers, chosen by the type code passed at
 * construction. Code 0 builds a list picker and any other code builds a contact picker, both
 * through PickerFactory using the fragment's context, with the boolean options passed as shown.
 */
package app.recipients;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment;


import app.pickers.PickerFactory;

public final /* synthetic */ class RecipientsPagerPickerProvider extends Lambda implements Function0 {
    public final /* synthetic */ int type;
    public final RecipientsPagerFragment fragment;

    public /* synthetic */ RecipientsPagerPickerProvider(RecipientsPagerFragment recipientsPagerFragment, int type) {
        super(0);
        this.type = type;
        this.fragment = recipientsPagerFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        RecipientsPagerFragment recipientsPagerFragment = this.fragment;
        switch (this.type) {
            case 0:
                // requireContext throws if the fragment is detached, so invoke must run while it
                // is attached.
                Context requireContext = recipientsPagerFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return PickerFactory.createListPicker(requireContext, recipientsPagerFragment, false);
            default:
                Context requireContext2 = recipientsPagerFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                return PickerFactory.createContactPicker(requireContext2, recipientsPagerFragment, false, true);
        }
    }
}
