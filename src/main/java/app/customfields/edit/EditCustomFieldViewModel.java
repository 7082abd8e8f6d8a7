/*
 * Holds the edit screen's state as a flow of immutable snapshots and runs loading and saving on
 * the IO dispatcher in the view model's scope. Construction publishes an empty, not-loading state
 * and starts a loader at once. saveCustomField swaps in a loading snapshot before it starts the
 * saver, and both coroutines receive this view model.
 */
package app.customfields.edit;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.data.FieldsRepository;
import app.entity.serializers.FileUploadInfo;
import app.entity.serializers.LoadingResult;
import app.location.observers.BaseViewModel;
import app.work.store.DeleteSchedulesUseCase;

public final class EditCustomFieldViewModel extends BaseViewModel {
    public final Integer fieldId;
    public final FieldsRepository fieldsRepo;
    public final DeleteSchedulesUseCase saveCustomFieldUseCase;
    public final MutableStateFlow<EditTagUiState> mutableUiState;
    public final StateFlow<EditTagUiState> uiState;

    public EditCustomFieldViewModel(Integer num, FieldsRepository fieldsRepository, DeleteSchedulesUseCase deleteSchedulesUseCase) {
        Intrinsics.checkNotNullParameter(fieldsRepository, "fieldsRepo");
        Intrinsics.checkNotNullParameter(deleteSchedulesUseCase, "saveCustomFieldUseCase");
        this.fieldId = num;
        this.fieldsRepo = fieldsRepository;
        this.saveCustomFieldUseCase = deleteSchedulesUseCase;
        // The first snapshot has an empty tag name flow, a FileUploadInfo as its save result and
        // isLoading false.
        this.mutableUiState = StateFlowKt.MutableStateFlow(new EditTagUiState(StateFlowKt.MutableStateFlow(""), new FileUploadInfo(), false));
        // Collectors get a read-only view of the same flow, so only this class can publish
        // snapshots.
        this.uiState = FlowKt.asStateFlow(this.mutableUiState);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CustomFieldLoader(this, null));
    }

    /** Marks the state as loading and starts the save. */
    public final void saveCustomField() {
        MutableStateFlow stateFlowImpl;
        Object value;
        // Compare-and-set retry: a state change between the read and compareAndSet makes it fail, and the
        // loop rereads.
        do {
            stateFlowImpl = this.mutableUiState;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(value, EditTagUiState.copy((EditTagUiState) value, new LoadingResult(null), true, 1)));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CustomFieldSaver(this, null));
    }
}
