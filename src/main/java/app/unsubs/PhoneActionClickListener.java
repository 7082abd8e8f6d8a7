/*
 * Click handler for the unsubscribe dialog's neutral button. It hides the fragment's shared
 * dialog, puts the view model into loading, and launches SetPhoneBlockedSuspend in the view
 * model's scope with the captured phone and the inverse of the captured blocked flag. Nothing is
 * awaited, so the click returns right after the launch.
 */
package app.unsubs;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;

import android.view.View;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

public final class PhoneActionClickListener implements View.OnClickListener {

    public final UnsubsListFragment fragment;
    public final boolean blocked;
    public final String phone;

    @Override
    public final void onClick(View view) {
        UnsubsListFragment unsubsListFragment = this.fragment;
        Intrinsics.checkNotNullParameter(unsubsListFragment, "this$0");

        String phone = this.phone;
        Intrinsics.checkNotNullParameter(phone, "$phone");

        // The lazy value hands back the same dialog the handler configured, so this hides the
        // dialog the user clicked in.
        AlertDialog dialog = (AlertDialog) unsubsListFragment.dialogLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(dialog, "<get-unsubscribeDialog>(...)");
        UiHelpers.setVisible(dialog, false);

        UnsubsViewModel viewModel = unsubsListFragment.createViewModel();

        // Toggle: blocked true sends block false, so an already blocked phone is allowed, and
        // blocked false sends block true.
        boolean block = !this.blocked;
        viewModel.getClass();
        viewModel.setLoading(true);

        // viewModelScope is cancelled when the view model is cleared, so the update outlives the
        // dialog but not the view model.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetPhoneBlockedSuspend(viewModel, phone, block, null));
    }

    public PhoneActionClickListener(UnsubsListFragment fragment, String phone, boolean blocked) {
        this.fragment = fragment;
        this.phone = phone;
        this.blocked = blocked;
    }
}
