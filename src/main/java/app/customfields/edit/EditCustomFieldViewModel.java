package app.customfields.edit;

import kotlin.jvm.internal.Intrinsics;

import app.data.FieldsRepository;
import app.entity.serializers.FileUploadInfo;
import app.entity.serializers.LoadingResult;
import app.location.observers.BaseViewModel;
import app.work.store.DeleteSchedulesUseCase;

/**
 * Holds the edit state. Loading begins in the constructor, not on first observation.
 */
public final class EditCustomFieldViewModel extends BaseViewModel {
    public final Integer fieldId;
    public final FieldsRepository fieldsRepo;
    public final DeleteSchedulesUseCase saveCustomFieldUseCase;
    public final ne.c2_2 mutableUiState;
    public final ne.k1_2 uiState;

    public EditCustomFieldViewModel(Integer num, FieldsRepository fieldsRepository, DeleteSchedulesUseCase deleteSchedulesUseCase) {
        Intrinsics.checkNotNullParameter(fieldsRepository, "fieldsRepo");
        Intrinsics.checkNotNullParameter(deleteSchedulesUseCase, "saveCustomFieldUseCase");
        this.fieldId = num;
        this.fieldsRepo = fieldsRepository;
        this.saveCustomFieldUseCase = deleteSchedulesUseCase;
        // Initial state: an empty name flow, a fresh FileUploadInfo result and isLoading false.
        this.mutableUiState = ne.p1_2.i(new EditTagUiState(ne.p1_2.i(""), new FileUploadInfo(), false));
        this.uiState = new ne.k1_2(this.mutableUiState);
        w6.c_2.G(q6.b_2.E(this), ke.h0_2.b, 0, new CustomFieldLoader(this, null), 2);
    }

    /** Marks the state as loading and starts the save. */
    public final void saveCustomField() {
        ne.c2_2 stateFlowImpl;
        Object value;
        // Compare-and-set retry: a state change between the read and k() makes k() fail, and the
        // loop rereads.
        do {
            stateFlowImpl = this.mutableUiState;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.k(value, EditTagUiState.copy((EditTagUiState) value, new LoadingResult(null), true, 1)));
        // The loading state is published before the save is launched.
        w6.c_2.G(q6.b_2.E(this), ke.h0_2.b, 0, new CustomFieldSaver(this, null), 2);
    }
}
