package app.upload;

import app.data.MessageRepository;

import app.notifications.Intrinsics;

import androidx.lifecycle.v1_2;

import com.obbefen.app.core.upload.UploadUiState;

import app.state.CallAwaitKt;
import app.state.ContactStateHolder;
import app.state.StateFlowImpl;

import app.concurrent.Job;

public final class UploadViewModel extends v1_2 {
    public final MessageRepository messagesRepo;
    public final ContactStateHolder uploadStateFlow;
    public final StateFlowImpl uploadState;
    /**
     * Null until the dialog's show listener launches an upload.
     */
    public Job uploadJob;

    public UploadViewModel(MessageRepository messageRepository) {
        Intrinsics.checkNotNullParameter("messagesRepo", messageRepository);
        this.messagesRepo = messageRepository;
        this.uploadState = CallAwaitKt.mutableStateFlow(new UploadUiState(0, null, 3, null));
        // Built over the same StateFlowImpl instance that uploadState holds.
        this.uploadStateFlow = new ContactStateHolder(this.uploadState);
    }
}
