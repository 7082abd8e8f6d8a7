/*
 * Builds TemplateDetailsViewModel for ViewModelProvider, passing along a template id, repository
 * and delete use case that are fixed when the factory is created.
 */
package app.templates2;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.templates2.DeleteTemplateUseCase;

import app.data.TemplateRepository;

public final class TemplateDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final DeleteTemplateUseCase deleteUseCase;
    public final TemplateRepository templateRepository;
    public final int templateId;

    public TemplateDetailsViewModelFactory(int i, TemplateRepository templateRepository, DeleteTemplateUseCase deleteTemplateUseCase) {
        this.templateId = i;
        this.templateRepository = templateRepository;
        this.deleteUseCase = deleteTemplateUseCase;
    }

    @Override
    public ViewModel create(Class cls) {
        // isAssignableFrom accepts TemplateDetailsViewModel or any of its supertypes, such as
        // ViewModel itself; every other class throws IllegalArgumentException.
        if (cls.isAssignableFrom(TemplateDetailsViewModel.class)) {
            return new TemplateDetailsViewModel(this.templateId, this.templateRepository, this.deleteUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
