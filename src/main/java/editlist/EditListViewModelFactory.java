/*
 * Builds the edit-list view model from a list id, a repository and two use cases captured at
 * construction, which lets the view model provider create a view model that needs constructor
 * arguments.
 */
package editlist;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.ContactListRepository;

import app.coroutines.CoroutineContextHolder;

public final class EditListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int listId;
    public final ContactListRepository listRepo;
    public final CoroutineContextHolder saveListUseCase;
    public final CoroutineContextHolder updateListAvatarUseCase;

    public EditListViewModelFactory(int listId, ContactListRepository contactListRepository, CoroutineContextHolder coroutineContextHolder, CoroutineContextHolder coroutineContextHolder2) {
        this.listId = listId;
        this.listRepo = contactListRepository;
        this.saveListUseCase = coroutineContextHolder;
        this.updateListAvatarUseCase = coroutineContextHolder2;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // isAssignableFrom accepts EditListViewModel or any of its supertypes, such as ViewModel
        // itself; any unrelated class throws.
        if (!modelClass.isAssignableFrom(EditListViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // A new view model is built on every call; whether it is reused is up to the provider.
        return new EditListViewModel(this.listId, this.listRepo, this.saveListUseCase, this.updateListAvatarUseCase);
    }
}
