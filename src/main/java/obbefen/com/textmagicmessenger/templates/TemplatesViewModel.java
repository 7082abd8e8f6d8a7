/*
 * Holds the state of a templates screen: one paged list of templates, the current selection and
 * the outcome of deletions. The list is a MediatorLiveData fed by two paged streams, stored
 * templates for the user refreshed through TemplatesMediator, and search results built per query
 * by SearchTemplatesDataSource. searchTemplates clears the list and then sets the query, which
 * switchMap turns into a fresh search pager. selectMode and selectItem route a tapped template to
 * onTemplate or onSelect depending on the mode, while onSelectedItems stores the chosen list that
 * deleteTemplates reads. Deletion runs on the executor and reports through LiveData posts.
 */
package obbefen.com.textmagicmessenger.templates;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.PagingLiveData;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingSource;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.Result;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.TemplateRepository;
import obbefen.com.textmagicmessenger.core.util.OnSelectedItemsListener;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.core.util.SingleLiveEvent;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class TemplatesViewModel extends ViewModel implements OnSelectedItemsListener<Template> {

    private static final String TAG = "TemplatesViewModel";

    // For Template Pagination
    private static final int PAGE_SIZE = 40;
    /**
     * With PAGE_SIZE 40 this gives a prefetch distance of 80 items and a first load of 160 items.
     */
    private static final int PREFETCH_DISTANCE = PAGE_SIZE * 2;
    private static final int INITIAL_LOAD_SIZE = PAGE_SIZE * 4;

    /**
     * A new source is built on every call because the Pager asks its factory again after each
     * invalidation, and an invalidated PagingSource cannot load again.
     */
    private static PagingSource searchTemplatesSource(AuthRepository authRepository, TemplateRepository templateRepository, String query, Executor executor) {
        return new SearchTemplatesDataSource(authRepository, templateRepository, query, executor);
    }

    /**
     * The Pager gets no initial key and no remote mediator, so search pages come only from the
     * data source; cachedIn keeps the loaded pages in the given scope.
     */
    private static LiveData searchPagedData(PagingConfig pagingConfig, AuthRepository authRepository, TemplateRepository templateRepository, Executor executor, CoroutineScope scope, String query) {
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager<>(pagingConfig, null, null,
                () -> searchTemplatesSource(authRepository, templateRepository, query, executor))), scope);
    }

    private final MutableLiveData<String> _query = new MutableLiveData<>();
    /**
     * Objects.equals lets a repeated query, or null before any query, do nothing. Searching "abc"
     * twice fires one search, and the list is emptied first so stale rows are not shown while it
     * loads.
     */
    public void searchTemplates(String query) {
        if (! Objects.equals(query, _query.getValue())) {
            // reset template paging data before showing search results
            mediatorLiveData.setValue(PagingData.empty());

            // launch search query
            _query.setValue(query);
        }
    }

    private final MutableLiveData<Template> _onTemplate = new MutableLiveData<>();
    public final LiveData<Template> onTemplate = _onTemplate;

    private final MutableLiveData<Template> _onSelect = new MutableLiveData<>();
    public final LiveData<Template> onSelect = _onSelect;

    private final MutableLiveData<List<Template>> _onSelectedItems = new MutableLiveData<>(new ArrayList<>());
    public final LiveData<List<Template>> onSelectedItems = _onSelectedItems;

    private final MutableLiveData<SelectMode> _selectMode = new MutableLiveData<>(SelectMode.NONE);
    public final LiveData<SelectMode> onSelectMode = _selectMode;

    /**
     * The mode is set before selectItem, so a mode other than NONE sends the template to onSelect
     * instead of onTemplate. The method returns true for any input.
     */
    public boolean selectMode(SelectMode mode, Template contact) {
        _selectMode.setValue(mode);
        selectItem(contact);
        return true;
    }

    private final MutableLiveData<Result<Integer>> _onDeleteTemplates = new MutableLiveData<>();
    public final LiveData<Result<Integer>> onDeleteTemplates = _onDeleteTemplates;


    private final MutableLiveData<Boolean> _showBaseProgressBar = new MutableLiveData<>(false);
    public final LiveData<Boolean> showBaseProgressBar = _showBaseProgressBar;

    private final MutableLiveData<Boolean> _showEmptyScreenPlaceholder = new MutableLiveData<>(false);
    public final LiveData<Boolean> showEmptyScreenPlaceholder = _showEmptyScreenPlaceholder;

    private final SingleLiveEvent<Void> _templateEdit = new SingleLiveEvent<>();
    public final LiveData<Void> onTemplateEdit = _templateEdit;


    private final AuthToken authToken;

    private final Executor executor;
    private final TemplateRepository templateRepository;

    public LiveData<PagingData<Template>> templates;
    private final MediatorLiveData<PagingData<Template>> mediatorLiveData;

    public TemplatesViewModel(
            AuthRepository authRepository,
            TemplateRepository templateRepository,
            Executor executor
    ) {
        this.templateRepository = templateRepository;
        this.executor = executor;

        // The token is read once here, and localTemplates and deleteTemplates both read its
        // fields.
        authToken = AppUtil.getAuthTokenHack(authRepository);

        // paging config
        PagingConfig pagingConfig = new PagingConfig(PAGE_SIZE, PREFETCH_DISTANCE, false, INITIAL_LOAD_SIZE);
        // The search pager gets its own config object with the same sizes.
        PagingConfig pagingConfig2 = new PagingConfig(PAGE_SIZE, PREFETCH_DISTANCE, false, INITIAL_LOAD_SIZE);

        // templates paged data stream
        Pager<Integer, Template> pager = new Pager(
                pagingConfig,
                null,
                new TemplatesMediator(authRepository, templateRepository, executor),
                () -> localTemplates(templateRepository));
        // merge template & search streams
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Caching in viewModelScope keeps loaded pages for as long as the ViewModel lives and
        // shares them with observers that re-subscribe.
        LiveData<PagingData<Template>> templateStream = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), scope);
        // Nothing is emitted until _query has a value, so the first list comes only from
        // templateStream; each new query drops the previous search pager.
        LiveData<PagingData<Template>> searchStream = Transformations.switchMap(_query,
                query -> searchPagedData(pagingConfig2, authRepository, templateRepository, executor, scope, query));
        mediatorLiveData = new MediatorLiveData<>();
        // Both streams write into the same mediator, so whichever emits last is what observers
        // see, and a later template emission can replace search results.
        mediatorLiveData.addSource(templateStream, mediatorLiveData::setValue);
        mediatorLiveData.addSource(searchStream, mediatorLiveData::setValue);
        templates = mediatorLiveData;
    }

    private PagingSource localTemplates(TemplateRepository templateRepository) {
        // The Pager calls this factory again on each invalidation, reading templates stored for
        // this username.
        return templateRepository.getLocalTemplates(authToken.username);
    }

    public void showEmptyScreenPlaceholder(boolean show) {
        _showEmptyScreenPlaceholder.setValue(show);
    }


    public void selectItem(Template contact) {
        if (contact == null) return;
        // A tap in any non-NONE mode, ALL included, switches the mode to SINGLE and publishes the
        // item on onSelect.
        if ((_selectMode.getValue() != null) && (_selectMode.getValue() != SelectMode.NONE)) {
            // Selection mode
            _selectMode.setValue(SelectMode.SINGLE);
            _onSelect.setValue(contact);
        } else {
            // Not in selection mode
            _onTemplate.setValue(contact);
        }
    }

    @Override
    public void onSelectedItems(List<Template> items) {
        // The list is stored as given, without copying.
        _onSelectedItems.setValue(items);
    }

    public void templateEditAction() {
        _templateEdit.call();
    }

    public boolean inSelectionMode() {
        return ((_selectMode.getValue() != null) && (_selectMode.getValue() != SelectMode.NONE));
    }

    public int getSelectedItemsSize() {
        List<Template> items = _onSelectedItems.getValue();
        return (items == null) ? 0 : items.size();
    }

    /**
     * The ids follow the order of the selected list, and a null list gives an empty array.
     */
    public int[] getSelectedItemsIds() {
        List<Template> selectedItems = _onSelectedItems.getValue();
        if (selectedItems == null) selectedItems = new ArrayList<>();
        int[] selectedIds = new int[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedIds[i] = selectedItems.get(i).id;
        }
        return selectedIds;
    }


    // Delete currently selected templates
    public void deleteTemplates() {
        // In ALL mode the selected ids are still collected, but only the delete-all repository
        // call runs.
        deleteTemplates(authToken.token, authToken.username, getSelectedItemsIds(), _selectMode.getValue() == SelectMode.ALL);
    }

    /**
     * Deletes the selected templates on the executor
     *
     * @param token authorization token
     * @param username user name of the account
     * @param selectedIds selected template ids
     * @param deleteAll set true for deleting all templates
     */
    private void deleteTemplates(String token, String username, int[] selectedIds, boolean deleteAll) {
        // -1 fills the value slot while the status is LOADING. postValue lets this be called from
        // any thread, and both posts happen before the task is queued.
        final Result<Integer> progress = new Result<>(-1, Result.Status.LOADING);
        _onDeleteTemplates.postValue(progress);
        _showBaseProgressBar.postValue(true);

        executor.execute(() -> {
            // run deletion on the executor thread
            Result<Integer> deleteResult = (deleteAll)? templateRepository.deleteAllTemplates(token, username) : templateRepository.deleteTemplates(token, username, selectedIds);
            // The progress bar is hidden before the result is posted, whether the delete succeeded
            // or failed.
            _showBaseProgressBar.postValue(false);
            _onDeleteTemplates.postValue(deleteResult);
        });
    }
}
