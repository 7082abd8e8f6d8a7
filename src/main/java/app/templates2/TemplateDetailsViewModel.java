package app.templates2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.work.store.e_2;

import app.location.observers.BaseViewModel;

import com.obbefen.app.templates.details.TemplateDetailsUiState;

import app.state.c2_2;
import app.state.k1_2;
import app.state.p1_2;

import q6.b_2;

import app.data.TemplateRepository;

import kotlin.jvm.internal.Intrinsics;

import w6.c_2;

public final class TemplateDetailsViewModel extends BaseViewModel {
    public final e_2 deleteUseCase;
    public final k1_2 readOnlyUiState;
    public final c2_2 mutableUiState;
    public final TemplateRepository templateRepository;
    public final int templateId;

    public TemplateDetailsViewModel(int i, TemplateRepository templateRepository, e_2 deleteTemplateUseCase) {
        Intrinsics.checkNotNullParameter(templateRepository, "templateRepo");
        Intrinsics.checkNotNullParameter(deleteTemplateUseCase, "deleteTemplateUseCase");
        this.templateId = i;
        this.templateRepository = templateRepository;
        this.deleteUseCase = deleteTemplateUseCase;
        // The initial state holds only the template id, with the other fields at their defaults
        // until the loader publishes data.
        c2_2 stateFlow = p1_2.i(new TemplateDetailsUiState(i, null, null, null, false, false, 62, null));
        this.mutableUiState = stateFlow;
        // Callers get the read-only wrapper; only this class writes mutableUiState.
        this.readOnlyUiState = new k1_2(stateFlow);
        // Loading starts in the constructor, so each new instance fetches its template once.
        BuildersKt.launch(b_2.E(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateDetailsLoader(this, null));
    }
}
