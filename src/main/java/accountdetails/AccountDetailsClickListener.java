/*
 * Handles a click on the account details screen by clickId. Ids 0 and 1 set isLoading in the view
 * model state and then launch SendCodeAction or SendEmailAction in the view model scope. Id 2
 * navigates to the edit_account destination, and any other id opens the delete avatar dialog, told
 * whether an avatar is set.
 */
package accountdetails;

import androidx.lifecycle.ViewModelKt;

import android.content.Context;
import android.view.View;

import app.coroutine.DeleteAvatarAction;
import app.dialogs.DialogUtils;

import com.obbefen.app.settings.account_details.AccountDetailsFragment;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.navigation.ActionOnlyNavDirections;

import androidx.navigation.fragment.NavHostFragment;

import obbefen.com.textmagicmessenger.R;

// Click handlers of the account details screen, selected by clickId
public final class AccountDetailsClickListener implements View.OnClickListener {

    public final int clickId;

    public final AccountDetailsFragment fragment;

    public AccountDetailsClickListener(AccountDetailsFragment fragment, int clickId) {
        this.clickId = clickId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (clickId) {
            case 0:
                AccountDetailsViewModel vm = fragment.createViewModel();
                // Retry loop: compareAndSet succeeds only if the state still equals the value just
                // read. Otherwise another update came in first, and the copy is rebuilt from the
                // fresh value so that update is not lost.
                while (true) {
                    Object expected = vm.mutableUiState.getValue();
                    MutableStateFlow state = vm.mutableUiState;
                    // Mask 16383 keeps every field of the current state except isLoading, which
                    // becomes true; the null, 0 and false arguments are discarded.
                    if (state.compareAndSet(expected, AccDetailsUiState.copy(
                            (AccDetailsUiState) expected, null, null, null, null, null,
                            null, null, null, 0, 0, null, false, null, null, true, 16383))) {
                        // Launched only after the loading flag is stored, so the flag is already
                        // set when the send starts; the view model scope ties the job to the view
                        // model's lifetime.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vm),
                                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendCodeAction(vm, null));
                        return;
                    }
                }
            case 1:
                AccountDetailsViewModel vm2 = fragment.createViewModel();
                while (true) {
                    Object expected2 = vm2.mutableUiState.getValue();
                    MutableStateFlow state2 = vm2.mutableUiState;
                    if (state2.compareAndSet(expected2, AccDetailsUiState.copy(
                            (AccDetailsUiState) expected2, null, null, null, null, null,
                            null, null, null, 0, 0, null, false, null, null, true, 16383))) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(vm2),
                                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendEmailAction(vm2, null));
                        return;
                    }
                }
            case 2:
                NavHostFragment.findNavController(fragment).navigate(
                        new ActionOnlyNavDirections(R.id.edit_account));
                return;
            default:
                Context ctx = fragment.requireContext();
                String avatar = ((AccDetailsUiState) fragment.createViewModel().mutableUiState.getValue()).avatar;
                // Null and empty both count as no avatar.
                boolean hasAvatar = !(avatar == null || avatar.length() == 0);
                DeleteAvatarAction onConfirm = new DeleteAvatarAction(8, fragment);
                DialogUtils.showDeleteAvatarDialog(ctx, hasAvatar, onConfirm);
        }
    }
}
