/*
 * Owns the edit-list screen state as a mutable flow and exposes it read-only as state.
 * Constructing the view model starts loading the list. saveList first switches the snapshot to
 * loading and then starts a save coroutine. The loader and the saver both run on the main
 * dispatcher in the view model scope, so both are cancelled when the view model is cleared.
 */
package editlist;

import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.data.ContactListRepository;

import app.entity.serializers.FileUploadInfo;
import app.entity.serializers.LoadingResult;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.coroutines.CoroutineContextHolder;

import app.location.observers.BaseViewModel;

public final class EditListViewModel extends BaseViewModel {
    public final int listId;
    public final ContactListRepository listRepo;
    public final CoroutineContextHolder saveListUseCase;
    /**
     * The only writable holder of the screen state; other code reads it through the state field.
     */
    public final MutableStateFlow stateFlow;
    public final CoroutineContextHolder updateListAvatarUseCase;
    public final StateFlow state;

    public EditListViewModel(int listId, ContactListRepository contactListRepository, CoroutineContextHolder coroutineContextHolder, CoroutineContextHolder coroutineContextHolder2) {
        Intrinsics.checkNotNullParameter(contactListRepository, "listRepo");
        Intrinsics.checkNotNullParameter(coroutineContextHolder, "saveListUseCase");
        Intrinsics.checkNotNullParameter(coroutineContextHolder2, "updateListAvatarUseCase");
        this.listId = listId;
        this.listRepo = contactListRepository;
        this.saveListUseCase = coroutineContextHolder;
        this.updateListAvatarUseCase = coroutineContextHolder2;
        // The starting snapshot has an empty name, a FileUploadInfo as the save result, no preview
        // and no upload, and every flag false.
        this.stateFlow = StateFlowKt.MutableStateFlow(
                new EditListUiState(StateFlowKt.MutableStateFlow(""), new FileUploadInfo(), null, null, false, false, false, false));
        this.state = FlowKt.asStateFlow(this.stateFlow);
        // Loading starts inside the constructor, so it begins as soon as the factory creates the
        // view model.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new ContactListLoader(this, null));
    }

    public final void saveList() {
        MutableStateFlow stateFlow;
        Object value;
        EditListUiState updatedState;
        // Retry until the loading state replaces the current one atomically
        do {
            stateFlow = this.stateFlow;
            value = stateFlow.getValue();
            // Mask 125 keeps every field except saveResult and isLoading, so the new snapshot has
            // LoadingResult(null) and isLoading true. If another write lands between getValue and
            // compareAndSet, the loop rebuilds from the newer value so that write is not lost.
            updatedState = EditListUiState.copy((EditListUiState) value, new LoadingResult(null), null, null, false, false, false, true, 125);
        } while (!stateFlow.compareAndSet(value, updatedState));
        // The saver is launched only after the loading snapshot is in place, so collectors of
        // state can see loading before the save begins.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new ContactListSaver(this, null));
    }
}
