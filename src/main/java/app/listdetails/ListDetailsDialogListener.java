/*
 * Reacts to a dialog button by starting a list operation in the fragment's view model: action 0
 * starts deleting the current list, and every other action starts a rename. The work is launched
 * in the view model's coroutine scope, so it keeps running after the dialog closes and stops when
 * that scope is cancelled.
 */
package app.listdetails;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.DialogInterface;
import androidx.lifecycle.ViewModelKt;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

public final class ListDetailsDialogListener implements DialogInterface.OnClickListener {
    /**
     * Chosen action; only 0 leads to deletion.
     */
    public final int var;
    public final ListDetailsFragment instance;

    public ListDetailsDialogListener(ListDetailsFragment instance, int var) {
        this.var = var;
        this.instance = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListDetailsFragment instance = this.instance;
        switch (var) {
            case 0: {
                ListDetailsViewModel viewModel = instance.createViewModel();
                // launch returns at once, so the dialog click does not wait for the deletion to
                // finish.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteCurrentListLambda(viewModel, null));
                break;
            }
            case 1: {
                ListDetailsViewModel viewModel = instance.createViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameListLambda(viewModel, null));
                break;
            }
            default: {
                ListDetailsViewModel viewModel = instance.createViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameListLambda(viewModel, null));
            }
        }
    }

}
