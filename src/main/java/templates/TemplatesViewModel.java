/*
 * View model shared by the templates screen and the template chooser. It holds the repository and
 * the delete use case, the search query flow from its base class, the paged template flow and the
 * selectable flag that TemplateListAdapter reads. primaryFlow and optionalFlow hand the paged flow
 * and the query flow to BaseStateViewModel.
 */
package templates;

import app.data.TemplateRepository;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;


import app.ui.common.BaseStateViewModel;

import app.work.store.RepositoryUseCase;


import kotlin.jvm.internal.Intrinsics;

public final class TemplatesViewModel extends BaseStateViewModel {
  public final TemplateRepository templateRepo;
  public final RepositoryUseCase deleteTemplatesUseCase;
  /** The search field's query (SearchQueryListener writes searchState). */
  public final MutableStateFlow templatesState = this.searchState;
  /**
   * templates, templatesState and searchState all refer to one MutableStateFlow object.
   */
  public final MutableStateFlow templates = this.templatesState;
  public final Flow templatesFlow = TemplatesPages.pages(this);

  /** False on the template chooser: a long press there does not start selecting, and no add button shows. */
  public boolean selectable = true;

  public TemplatesViewModel(TemplateRepository templateRepository, RepositoryUseCase workSpecStore) {
    super();
    // Null arguments throw before any field is assigned.
    Intrinsics.checkNotNullParameter(templateRepository, "templateRepo");
    Intrinsics.checkNotNullParameter(workSpecStore, "deleteTemplatesUseCase");
    this.templateRepo = templateRepository;
    this.deleteTemplatesUseCase = workSpecStore;
  }

  /**
   * The same boolean also sets the base class's progress visibility.
   */
  public final void setSelectionMode(boolean selectable) {
    this.selectable = selectable;
    setProgressVisible(selectable);
  }

  @Override // app.ui.common.BaseStateViewModel
  public final Flow primaryFlow() {
    return this.templatesFlow;
  }

  @Override // app.ui.common.BaseStateViewModel
  public final Flow optionalFlow() {
    return this.templates;
  }
}
