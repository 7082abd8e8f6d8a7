/*
 * Runs the chosen deletion after the user confirms it in the dialog. It first marks the view
 * model's shared state as loading. It then launches the matching delete action in the view model's
 * scope, so the work outlives the dialog but stops when the view model is cleared. Index 0 deletes
 * messages, and any other index deletes contacts.
 */
package app.mydata;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.DialogInterface;

import com.obbefen.app.settings.mydata.MyDataFragment;

public final class MyDataDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final MyDataFragment fragment;
    public final int index;

    public MyDataDeleteConfirmListener(MyDataFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (index) {
            case 0: {
                MyDataViewModel viewModel = fragment.getViewModel();
                MutableStateFlow state = viewModel.mutableUiState;
                // Mask 383 keeps every field except isLoading, so only the loading flag changes,
                // to true, and isLoadingFailed is kept rather than cleared. If another coroutine
                // writes the state between getValue and compareAndSet, the set fails and the loop
                // reads the new value again.
                Object value;
                // Mark the state as loading; retry until the compare-and-set succeeds
                while (!state.compareAndSet(value = state.getValue(),
                        MyDataUiState.copy((MyDataUiState) value, 0, 0, 0, null, null, null, null, true, false, 383))) {
                }
                // The loading flag is set before the delete action is passed to BuildersKt.launch, so the UI
                // shows loading first.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataDeleteMessagesAction(viewModel, null));
                break;
            }
            default: {
                MyDataViewModel viewModel = fragment.getViewModel();
                MutableStateFlow state = viewModel.mutableUiState;
                Object value;
                // Mark the state as loading; retry until the compare-and-set succeeds
                while (!state.compareAndSet(value = state.getValue(),
                        MyDataUiState.copy((MyDataUiState) value, 0, 0, 0, null, null, null, null, true, false, 383))) {
                }
                // This repeats the same loading step as the messages branch, then launches the
                // contacts delete action in the same scope.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataDeleteContactsAction(viewModel, null));
                break;
            }
        }
    }
}
