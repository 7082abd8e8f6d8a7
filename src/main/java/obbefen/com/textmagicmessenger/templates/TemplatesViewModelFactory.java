/*
 * Builds TemplatesViewModel instances from the repositories and executor given at construction, so
 * a ViewModelProvider can create a view model whose constructor takes arguments.
 */
package obbefen.com.textmagicmessenger.templates;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;

public class TemplatesViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Every view model this factory creates shares these same repository and executor instances.
     */
    private final AuthRepository authRepository;
    private final TemplateRepository templateRepository;
    private final Executor executor;

    public TemplatesViewModelFactory(AuthRepository authRepository,
                                   TemplateRepository templateRepository,
                                   Executor executor) {
        this.authRepository = authRepository;
        this.templateRepository = templateRepository;
        this.executor = executor;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked; every call builds a new TemplatesViewModel and casts it to T.
        return (T)new TemplatesViewModel(authRepository, templateRepository, executor);
    }
}
