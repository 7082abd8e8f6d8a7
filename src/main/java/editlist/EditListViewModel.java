package editlist;

import bindings.TextBindingAdapters;

import kotlin.jvm.internal.Intrinsics;

import coroutines.CoroutineBuildersKt;

import app.data.ContactListRepository;

import app.entity.serializers.FileUploadInfo;
import app.entity.serializers.LoadingResult;

import scope.Dispatchers;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.StateFlowImpl;

import app.coroutines.CoroutineContextHolder;

import app.location.observers.BaseViewModel;

/**
 * Holds the edit-list screen state. Loading the list starts as soon as the view model is built.
 */
public final class EditListViewModel extends BaseViewModel {
    public final int listId;
    public final ContactListRepository listRepo;
    public final CoroutineContextHolder saveListUseCase;
    public final StateFlowImpl stateFlow;
    public final CoroutineContextHolder updateListAvatarUseCase;
    public final ContactStateHolder state;

    public EditListViewModel(int listId, ContactListRepository contactListRepository, CoroutineContextHolder coroutineContextHolder, CoroutineContextHolder coroutineContextHolder2) {
        Intrinsics.checkParameter("listRepo", contactListRepository);
        Intrinsics.checkParameter("saveListUseCase", coroutineContextHolder);
        Intrinsics.checkParameter("updateListAvatarUseCase", coroutineContextHolder2);
        this.listId = listId;
        this.listRepo = contactListRepository;
        this.saveListUseCase = coroutineContextHolder;
        this.updateListAvatarUseCase = coroutineContextHolder2;
        this.stateFlow = CallAwaitKt.mutableStateOf(
                new EditListUiState(CallAwaitKt.mutableStateOf(""), new FileUploadInfo(), null, null, false, false, false, false));
        this.state = new ContactStateHolder(this.stateFlow);
        // Loading runs on the main dispatcher in the view model's scope, so it ends with the view
        // model.
        CoroutineBuildersKt.launch(TextBindingAdapters.viewModelScope(this), Dispatchers.Main, 0, new ContactListLoader(this, null), 2);
    }

    public final void saveList() {
        StateFlowImpl stateFlow;
        Object value;
        EditListUiState updatedState;
        // Retry until the loading state replaces the current one atomically
        do {
            stateFlow = this.stateFlow;
            value = stateFlow.getValue();
            // Mask 125 is 1+4+8+16+32+64. It keeps listName, imagePreview, uploadFile, favorite,
            // shared and ignorePhotoPreview, while saveResult becomes LoadingResult and isLoading
            // becomes true.
            updatedState = EditListUiState.copy((EditListUiState) value, new LoadingResult(null), null, null, false, false, false, true, 125);
        } while (!stateFlow.compareAndSet(value, updatedState));
        // The state is already loading by the time the save coroutine is started.
        CoroutineBuildersKt.launch(TextBindingAdapters.viewModelScope(this), Dispatchers.Main, 0, new ContactListSaver(this, null), 2);
    }
}
