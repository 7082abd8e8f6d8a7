/*
 * Holds the data screen's state and starts loading it as soon as the view model is created. The
 * constructor checks its dependencies, seeds the state with zero counts, empty strings and null
 * flags, and launches MyDataStartAction on the IO dispatcher in viewModelScope. resetState marks
 * the state as loading and starts SyncResultCoroutine. The delete and user actions reach the same
 * state through mutableUiState.
 */
package app.mydata;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import kotlinx.coroutines.flow.StateFlowKt;

import app.contacts.BlockContactUseCase;

import app.data.UserRepository;

import app.location.observers.BaseViewModel;

import app.usecase.SourceDispatcher;

import app.work.store.DeleteSchedulesUseCase;

public final class MyDataViewModel extends BaseViewModel {

    public final SourceDispatcher deleteAllMessagesUseCase;
    public final DeleteSchedulesUseCase getMessagingDataUseCase;
    public final BlockContactUseCase deleteContactsUseCase;
    public final MutableStateFlow<MyDataUiState> mutableUiState;
    /**
     * This is the same object as mutableUiState, held as a second reference, so a write through
     * either one is seen through both.
     */
    public final MutableStateFlow stateFlow;

    public MyDataViewModel(UserRepository authRepo,
                           BlockContactUseCase blockContactUseCase,
                           SourceDispatcher sourceDispatcher,
                           DeleteSchedulesUseCase deleteSchedulesUseCase) {

        super();

        Intrinsics.checkNotNullParameter(authRepo, "authRepo");
        Intrinsics.checkNotNullParameter(blockContactUseCase, "deleteContactsUseCase");
        Intrinsics.checkNotNullParameter(sourceDispatcher, "deleteAllMessagesUseCase");
        Intrinsics.checkNotNullParameter(deleteSchedulesUseCase, "getMessagingDataUseCase");

        this.deleteContactsUseCase = blockContactUseCase;
        this.deleteAllMessagesUseCase = sourceDispatcher;
        this.getMessagingDataUseCase = deleteSchedulesUseCase;
        this.mutableUiState = StateFlowKt.MutableStateFlow(new MyDataUiState(0, 0, 0, "", "", null, null, false, false));
        this.stateFlow = this.mutableUiState;
        // Launched last, after mutableUiState is assigned, because the start action's reset reads
        // it. Coroutines in viewModelScope are cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MyDataStartAction(authRepo, this, null));
    }

    public static final void resetState(MyDataViewModel myDataViewModel) {
        MutableStateFlow state = myDataViewModel.mutableUiState;
        Object value;
        // Mark the state as loading; retry until the compare-and-set succeeds
        while (!state.compareAndSet(value = state.getValue(), MyDataUiState.copy((MyDataUiState) value, 0, 0, 0, null, null, null, null, true, false, 383))) {
        }
        // Launched after the loading flag is set, so the sync starts from a loading state. The
        // method returns without waiting for the sync.
        BuildersKt.launch(ViewModelKt.getViewModelScope(myDataViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SyncResultCoroutine(myDataViewModel, null));
    }
}
