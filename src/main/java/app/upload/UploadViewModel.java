package app.upload;

import app.data.MessageRepository;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;

import com.obbefen.app.core.upload.UploadUiState;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.StateFlowImpl;

import app.concurrent.Job;

public final class UploadViewModel extends ViewModel {
    public final MessageRepository messagesRepo;
    public final ContactStateHolder uploadStateFlow;
    public final StateFlowImpl uploadState;
    /**
     * Null until the dialog's show listener launches an upload.
     */
    public Job uploadJob;

    public UploadViewModel(MessageRepository messageRepository) {
        Intrinsics.checkNotNullParameter(messageRepository, "messagesRepo");
        this.messagesRepo = messageRepository;
        this.uploadState = CallAwaitKt.mutableStateFlow(new UploadUiState(0, null, 3, null));
        // Built over the same StateFlowImpl instance that uploadState holds.
        this.uploadStateFlow = new ContactStateHolder(this.uploadState);
    }
}
