package app.mydata;

import kotlinx.coroutines.flow.StateFlowKt;

import app.contacts.BlockContactUseCase;

import app.data.UserRepository;

import app.location.observers.BaseViewModel;

import app.usecase.SourceDispatcher;

import app.work.store.DeleteSchedulesUseCase;

import ke.h0_2;

import app.state.c2_2;

import app.state.k1_2;

import app.state.p1_2;

import q6.b_2;

import app.notifications.i_2;

import w6.c_2;

/**
 * Holds the My Data screen state. mutableUiState is the only writable source, and stateFlow wraps
 * it.
 */
public final class MyDataViewModel extends BaseViewModel {

    public final SourceDispatcher deleteAllMessagesUseCase;
    public final DeleteSchedulesUseCase getMessagingDataUseCase;
    public final BlockContactUseCase deleteContactsUseCase;
    public final c2_2 mutableUiState;
    public final k1_2 stateFlow;

    public MyDataViewModel(UserRepository authRepo,
                           BlockContactUseCase blockContactUseCase,
                           SourceDispatcher sourceDispatcher,
                           DeleteSchedulesUseCase deleteSchedulesUseCase) {

        super();

        i_2.o("authRepo", authRepo);
        i_2.o("deleteContactsUseCase", blockContactUseCase);
        i_2.o("deleteAllMessagesUseCase", sourceDispatcher);
        i_2.o("getMessagingDataUseCase", deleteSchedulesUseCase);

        this.deleteContactsUseCase = blockContactUseCase;
        this.deleteAllMessagesUseCase = sourceDispatcher;
        this.getMessagingDataUseCase = deleteSchedulesUseCase;
        // The initial state has zero counts, empty name and email, null acceptance flags and no
        // loading.
        this.mutableUiState = StateFlowKt.MutableStateFlow(new MyDataUiState(0, 0, 0, "", "", null, null, false, false));
        this.stateFlow = new k1_2(this.mutableUiState);
        // This call comes after every field is assigned, since the started work reads
        // mutableUiState through this view model.
        c_2.G(b_2.E(this), h0_2.b, 0, new MyDataStartAction(authRepo, this, null), 2);
    }

    /**
     * Sets loading before starting SyncResultCoroutine, so observers see loading before any sync
     * result.
     */
    public static final void resetState(MyDataViewModel myDataViewModel) {
        c2_2 state = myDataViewModel.mutableUiState;
        Object value;
        // Mark the state as loading; retry until the compare-and-set succeeds
        while (!state.k(value = state.getValue(), MyDataUiState.copy((MyDataUiState) value, 0, 0, 0, null, null, null, null, true, false, 383))) {
        }
        c_2.G(b_2.E(myDataViewModel), h0_2.b, 0, new SyncResultCoroutine(myDataViewModel, null), 2);
    }
}
