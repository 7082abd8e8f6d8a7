package app.upload;

import app.data.MessageRepository;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import com.obbefen.app.core.entity.Result;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.core.upload.UploadUiState;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.StateFlowImpl;

import kotlinx.coroutines.Job;

/**
 * Holds the upload dialog's UploadUiState in a state flow, with uploadStateFlow wrapping that same
 * flow. uploadJob is set by the dialog's show listener, so one job is started per view model.
 */
public final class UploadViewModel extends ViewModel {
    public final MessageRepository messagesRepo;
    public final ContactStateHolder uploadStateFlow;
    public final StateFlowImpl uploadState;
    public Job uploadJob;

    public UploadViewModel(MessageRepository messageRepository) {
        Intrinsics.checkNotNullParameter(messageRepository, "messagesRepo");
        this.messagesRepo = messageRepository;
        this.uploadState = CallAwaitKt.mutableStateFlow(new UploadUiState());
        this.uploadStateFlow = new ContactStateHolder(this.uploadState);
    }

    /** The dialog's state as a typed state flow. */
    @SuppressWarnings("unchecked")
    public final MutableStateFlow<UploadUiState> getUiState() {
        // The unchecked cast relies on mutableStateFlow returning a MutableStateFlow; anything
        // else would throw ClassCastException.
        return (MutableStateFlow) this.uploadState;
    }

    /** The upload request's outcome replaces the attachment of the state; the progress stays. */
    public final void onUploadResult(Result result) {
        MutableStateFlow<UploadUiState> state = getUiState();
        UploadUiState old;
        // If another thread changes the state between the read and the set, compareAndSet fails
        // and the loop rereads it. A progress update made meanwhile is kept rather than
        // overwritten.
        do {
            old = state.getValue();
        } while (!state.compareAndSet(old, old.copy(old.getProgress(), result)));
    }
}
