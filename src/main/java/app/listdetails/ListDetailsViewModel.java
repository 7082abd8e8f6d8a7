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

import ke.h1_2;
import ke.o1_2;

import app.contacts2.DeleteListContactsUseCase;

import app.state.c2_2;
import app.state.k1_2;
import app.state.p1_2;

import app.location.observers.BaseViewModel;

import app.entity.serializers.FileUploadInfo;
import app.entity.serializers.LoadingResult;

import app.work.store.SendMessageUseCase;

/**
 * Holds the list details state. Every change re-reads the current value and retries until k
 * accepts it.
 */
public final class ListDetailsViewModel extends BaseViewModel {
    public final ResubscribeUseCase addContactsToListUseCase;
    public final CoroutineContextHolder deleteListsUseCase;
    public final int listId;
    public final UserRepository authRepo;
    public o1_2 currentJob;
    public final ContactListRepository listRepo;
    public final DeleteListContactsUseCase loadListUseCase;
    public final SendMessageUseCase shareListUseCase;
    public final c2_2 state;
    public final k1_2 uiState;
    public final CoroutineContextHolder updateListAvatarUseCase;

    /**
     * Building the model immediately starts two coroutines in its own scope, so loading begins
     * without any call from the screen.
     */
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
        // The starting state holds only the list id, two empty FileUploadInfo values and false in
        // the last field.
        this.state = p1_2.i(new ListDetailsState(listId, null, null, null, false, 0, null, null, new FileUploadInfo(), new FileUploadInfo(), false));
        this.uiState = new k1_2(this.state);
        BuildersKt.launch(q6.b_2.E(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshListsContinuation(this, null));
        BuildersKt.launch(q6.b_2.E(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectListContinuation(this, null));
    }

    public final void uploadAvatar(UploadFile uploadFile) {
        // A negative list id makes the upload a no-op: no state change and no coroutine.
        if (this.listId < 0) {
            return;
        }
        c2_2 stateFlow;
        Object value;
        // The mask keeps every field except the last one
        do {
            stateFlow = this.state;
        } while (!stateFlow.k(value = stateFlow.getValue(), ListDetailsState.copy((ListDetailsState) value, null, null, null, null, false, 0, null, null, null, null, true, 1023)));
        // The upload starts only after the last state field has been set to true.
        BuildersKt.launch(q6.b_2.E(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UploadFileContinuation(this, uploadFile, null));
    }

    /**
     * Always resets the ninth field to a fresh LoadingResult(null). Only a non-silent call also
     * sets the last field to true.
     */
    public final void refresh(boolean silent) {
        c2_2 stateFlow;
        Object value;
        // The mask keeps every field except the ninth one
        do {
            stateFlow = this.state;
        } while (!stateFlow.k(value = stateFlow.getValue(), ListDetailsState.copy((ListDetailsState) value, null, null, null, null, false, 0, null, null, new LoadingResult(null), null, false, 1791)));
        if (!silent) {
            Object current;
            // Retry until the update is applied
            while (!stateFlow.k(current = stateFlow.getValue(), ListDetailsState.copy((ListDetailsState) current, null, null, null, null, false, 0, null, null, null, null, true, 1023))) {
            }
        }
        // The previous job, if any, is passed to a before a new FetchDetailsContinuation replaces
        // it in currentJob.
        h1_2 job = this.currentJob;
        if (job != null) {
            job.a(null);
        }
        this.currentJob = BuildersKt.launch(q6.b_2.E(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchDetailsContinuation(this, null));
    }
}
