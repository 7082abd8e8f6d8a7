/*
 * ViewModelProvider factory that builds a TemplatesViewModel from the repository and delete use
 * case it was given. A request for any class that TemplatesViewModel cannot be assigned to throws
 * IllegalArgumentException.
 */
package templates;

import app.data.TemplateRepository;

import app.work.store.RepositoryUseCase;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class TemplatesViewModelFactory extends ViewModelProvider.NewInstanceFactory {
  public final TemplateRepository templateRepo;
  public final RepositoryUseCase deleteTemplatesUseCase;

  public TemplatesViewModelFactory(TemplateRepository templateRepository, RepositoryUseCase workSpecStore) {
    this.templateRepo = templateRepository;
    this.deleteTemplatesUseCase = workSpecStore;
  }

  @Override
  public final ViewModel create(Class cls) {
    // isAssignableFrom means a request for a supertype, such as ViewModel itself, also gets a
    // TemplatesViewModel.
    if (cls.isAssignableFrom(TemplatesViewModel.class)) {
      return new TemplatesViewModel(this.templateRepo, this.deleteTemplatesUseCase);
    }
    throw new IllegalArgumentException("Unknown ViewModel class");
  }
}
