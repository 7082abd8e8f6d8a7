/*
 * Owns the list details state and the jobs that load and change it. All state lives in one
 * MutableStateFlow, exposed read-only through uiState, and every change is a compare-and-set loop
 * that copies the current ListDetailsState with some fields replaced, so concurrent writers such
 * as ContactListStateUpdater do not lose each other's updates. The constructor seeds the state
 * with the list id and starts two coroutines in viewModelScope; refresh restarts the detail fetch
 * and uploadAvatar starts a file upload.
 */
package app.listdetails;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.UploadFile;

import app.contacts.ResubscribeUseCase;

import app.coroutines.CoroutineContextHolder;

import app.data.ContactListRepository;
import app.data.UserRepository;

import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

import app.contacts2.DeleteListContactsUseCase;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.location.observers.BaseViewModel;

import app.entity.serializers.FileUploadInfo;
import app.entity.serializers.LoadingResult;

import app.work.store.SendMessageUseCase;

public final class ListDetailsViewModel extends BaseViewModel {
    public final ResubscribeUseCase addContactsToListUseCase;
    public final CoroutineContextHolder deleteListsUseCase;
    public final int listId;
    public final UserRepository authRepo;
    /**
     * The fetch started by the latest refresh; refresh cancels it before launching the next one,
     * so a newer refresh replaces an older fetch rather than running beside it.
     */
    public Job currentJob;
    public final ContactListRepository listRepo;
    public final DeleteListContactsUseCase loadListUseCase;
    public final SendMessageUseCase shareListUseCase;
    public final MutableStateFlow state;
    /**
     * Read-only view of state for observers, who cannot set values through this reference.
     */
    public final StateFlow uiState;
    public final CoroutineContextHolder updateListAvatarUseCase;

    public ListDetailsViewModel(int listId, UserRepository authRepo, ContactListRepository listRepo, DeleteListContactsUseCase loadListUseCase, SendMessageUseCase shareListUseCase, CoroutineContextHolder deleteListsUseCase, ResubscribeUseCase addContactsToListUseCase, CoroutineContextHolder updateListAvatarUseCase) {
        Intrinsics.checkNotNullParameter(authRepo, "authRepo");
        Intrinsics.checkNotNullParameter(listRepo, "listRepo");
        Intrinsics.checkNotNullParameter(loadListUseCase, "loadListUseCase");
        Intrinsics.checkNotNullParameter(shareListUseCase, "shareListUseCase");
        Intrinsics.checkNotNullParameter(deleteListsUseCase, "deleteListsUseCase");
        Intrinsics.checkNotNullParameter(addContactsToListUseCase, "addContactsToListUseCase");
        Intrinsics.checkNotNullParameter(updateListAvatarUseCase, "updateListAvatarUseCase");
        this.listId = listId;
        this.authRepo = authRepo;
        this.listRepo = listRepo;
        this.loadListUseCase = loadListUseCase;
        this.shareListUseCase = shareListUseCase;
        this.deleteListsUseCase = deleteListsUseCase;
        this.addContactsToListUseCase = addContactsToListUseCase;
        this.updateListAvatarUseCase = updateListAvatarUseCase;
        // The initial state carries only the list id, two empty FileUploadInfo values and false
        // for the last flag; everything list-specific stays null, false or 0 until data arrives.
        this.state = StateFlowKt.MutableStateFlow(new ListDetailsState(listId, null, null, null, false, 0, null, null, new FileUploadInfo(), new FileUploadInfo(), false));
        this.uiState = FlowKt.asStateFlow(this.state);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshListsContinuation(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectListContinuation(this, null));
    }

    public final void uploadAvatar(UploadFile uploadFile) {
        // A negative list id turns the upload into a no-op: neither the state nor any job changes.
        if (this.listId < 0) {
            return;
        }
        MutableStateFlow stateFlow;
        Object value;
        // The mask keeps every field except the last one
        do {
            stateFlow = this.state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), ListDetailsState.copy$default((ListDetailsState) value, null, null, null, null, false, 0, null, null, null, null, true, 1023)));
        // The flag is set before the upload is launched, so observers see it before
        // UploadFileContinuation can run.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadFileContinuation(this, uploadFile, null));
    }

    public final void refresh(boolean silent) {
        MutableStateFlow stateFlow;
        Object value;
        // The mask keeps every field except the ninth one
        do {
            stateFlow = this.state;
        } while (!stateFlow.compareAndSet(value = stateFlow.getValue(), ListDetailsState.copy$default((ListDetailsState) value, null, null, null, null, false, 0, null, null, new LoadingResult(null), null, false, 1791)));
        // Silent calls, such as those from ListDetailsLoadingCollector, reset only the ninth
        // field; non-silent ones, such as ContactListStateUpdater's for a null list, also set the
        // last flag.
        if (!silent) {
            Object current;
            // Retry until the update is applied
            while (!stateFlow.compareAndSet(current = stateFlow.getValue(), ListDetailsState.copy$default((ListDetailsState) current, null, null, null, null, false, 0, null, null, null, null, true, 1023))) {
            }
        }
        Job job = this.currentJob;
        if (job != null) {
            // Cancels with no cause; a null job means no fetch has been started yet.
            job.cancel((CancellationException) null);
        }
        this.currentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchDetailsContinuation(this, null));
    }
}
