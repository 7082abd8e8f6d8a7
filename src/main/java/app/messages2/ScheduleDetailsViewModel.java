/*
 * View model for one scheduled message: it owns a state flow of ScheduleUiState, exposed to
 * readers through a ContactStateHolder, and fills it by launching ScheduleUiStateLoader coroutines
 * in the view model scope. Construction seeds the flow with a placeholder state of empty strings,
 * nulls and an empty map, then starts the first load at once.
 */
package app.messages2;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;

import app.work.store.DeleteSchedulesUseCase;

import app.contacts.BlockContactUseCase;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.StateFlowImpl;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.internal.Intrinsics;

import app.entity.serializers.FileUploadInfo;

import kotlinx.coroutines.CoroutineStart;

import app.location.observers.BaseViewModel;

public final class ScheduleDetailsViewModel extends BaseViewModel {
    public final ScheduleRepository loadScheduleDetailsUseCase;
    public final DeleteSchedulesUseCase deleteSchedulesUseCase;
    public final int scheduleId;
    public final BlockContactUseCase blockContactUseCase;
    public final BlockContactUseCase unblockContactUseCase;
    public final ContactStateHolder state;
    /**
     * The writable flow behind state; both refer to the same flow, so every write here is what
     * readers of state observe.
     */
    public final StateFlowImpl mutableState;

    public ScheduleDetailsViewModel(int scheduleId, BlockContactUseCase blockContactUseCase, BlockContactUseCase unblockContactUseCase, DeleteSchedulesUseCase deleteSchedulesUseCase, ScheduleRepository scheduleRepository) {
        Intrinsics.checkNotNullParameter(blockContactUseCase, "blockContactUseCase");
        Intrinsics.checkNotNullParameter(unblockContactUseCase, "unblockContactUseCase");
        Intrinsics.checkNotNullParameter(deleteSchedulesUseCase, "deleteSchedulesUseCase");
        Intrinsics.checkNotNullParameter(scheduleRepository, "loadScheduleDetailsUseCase");
        this.scheduleId = scheduleId;
        this.blockContactUseCase = blockContactUseCase;
        this.unblockContactUseCase = unblockContactUseCase;
        this.deleteSchedulesUseCase = deleteSchedulesUseCase;
        this.loadScheduleDetailsUseCase = scheduleRepository;
        StateFlowImpl createStateFlow = CallAwaitKt.createStateFlow(new ScheduleUiState(null, "", "", null, "", null, "", "", "", "", "", "", "", 0, "", "", "", MapsKt.emptyMap(), null, null, false, false, false, false, true, new FileUploadInfo()));
        this.mutableState = createStateFlow;
        this.state = new ContactStateHolder(createStateFlow);
        // Passing null skips the state write and only starts the first load.
        updateContactBlocked(null);
    }

    /** Loads the schedule with its recipient's chat, contact and blocked state. */
    public final ScheduleRepository getRepository() {
        return loadScheduleDetailsUseCase;
    }

    /**
     * A non-null value is written into the current state before loading; null leaves the state
     * untouched. Either way a fresh load follows.
     */
    public final void updateContactBlocked(Boolean blocked) {
        StateFlowImpl stateFlowImpl;
        Object value;
        if (blocked != null) {
            // compareAndSet fails if another writer changed the flow between read and write, and
            // the loop then retries with the newer value, so concurrent updates are not lost.
            do {
                stateFlowImpl = this.mutableState;
                value = stateFlowImpl.getValue();
            } while (!stateFlowImpl.compareAndSet(value, ScheduleUiState.copy$default((ScheduleUiState) value, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, false, false, false, false, blocked, null, 50331647)));
        }
        // Every call, with or without a value, launches a new loader in the view model scope with
        // the default context and start mode.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScheduleUiStateLoader(this, null));
    }
}
