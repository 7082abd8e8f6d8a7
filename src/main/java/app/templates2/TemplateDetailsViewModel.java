/*
 * Holds the state of one template's details screen and starts loading it during construction. The
 * state begins as a TemplateDetailsUiState with the given id, three empty strings and two false
 * flags. Observers read a read-only StateFlow over the same mutable flow that the loader updates.
 * TemplateDetailsLoader runs in the view-model scope, so it is cancelled when the view model is
 * cleared.
 */
package app.templates2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.templates2.DeleteTemplateUseCase;

import app.location.observers.BaseViewModel;

import com.obbefen.app.templates.details.TemplateDetailsUiState;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.ViewModelKt;

import app.data.TemplateRepository;

import kotlin.jvm.internal.Intrinsics;


public final class TemplateDetailsViewModel extends BaseViewModel {
    public final DeleteTemplateUseCase deleteUseCase;
    public final StateFlow readOnlyUiState;
    public final MutableStateFlow mutableUiState;
    public final TemplateRepository templateRepository;
    public final int templateId;

    public TemplateDetailsViewModel(int i, TemplateRepository templateRepository, DeleteTemplateUseCase deleteTemplateUseCase) {
        // A null repository or use case throws before any field is set or loading starts.
        Intrinsics.checkNotNullParameter(templateRepository, "templateRepo");
        Intrinsics.checkNotNullParameter(deleteTemplateUseCase, "deleteTemplateUseCase");
        this.templateId = i;
        this.templateRepository = templateRepository;
        this.deleteUseCase = deleteTemplateUseCase;
        MutableStateFlow stateFlow = StateFlowKt.MutableStateFlow(new TemplateDetailsUiState(i, "", "", "", false, false));
        this.mutableUiState = stateFlow;
        this.readOnlyUiState = FlowKt.asStateFlow(stateFlow);
        // Launched last so the loader finds every field and the initial state already assigned.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateDetailsLoader(this, null));
    }
}
