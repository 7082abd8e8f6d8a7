package templates;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.auth2.AppServices;
import app.data.TemplateRepository;
import app.work.store.RepositoryUseCase;

/**
 * The templates screens' shared companion: its instances (NavConfig.NAV_CONFIG,
 * TemplateDefaults.pagingConfig) carry the kind that picks the create-template action, and
 * create() gives the templates list's view model, kept by the given fragment (the templates list
 * or the template chooser).
 */
public final class ModelCompanion {
    public final int $r8$classId;

    public ModelCompanion(int kind, int unused) {
        this.$r8$classId = kind;
    }

    public final int getKind() {
        return $r8$classId;
    }

    public static TemplatesViewModel create(Context context, Fragment owner) {
        TemplateRepository repository = AppServices.getTemplateRepository(context);
        TemplatesViewModelFactory factory = new TemplatesViewModelFactory(repository, new RepositoryUseCase(repository));
        return new ViewModelProvider(owner, factory).get(TemplatesViewModel.class);
    }
}
