package app.preview;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.ViewModel;

import app.auth2.SingleLiveEvent;

import app.callbacks.SwitchCallback;

import app.data.MessageRepository;

import u4.a_2;

import kotlin.jvm.internal.Intrinsics;

public final class MessagePreviewViewModel extends ViewModel {
    public final MutableLiveData pendingMessages;
    public final MessageRepository messagesRepo;
    public final MutableLiveData failedMessages;
    public final MutableLiveData sentMessages;
    public final SingleLiveEvent requestSource;

    public MessagePreviewViewModel(MessageRepository messageRepository) {
        super();
        Intrinsics.checkNotNullParameter(messageRepository, "messagesRepo");
        messagesRepo = messageRepository;
        // Order matters: each field below is built from the one before it, and a final field read
        // before assignment is still null.
        requestSource = new SingleLiveEvent();
        pendingMessages = a_2.i0(requestSource, new SwitchCallback(25, this));
        // sentMessages and failedMessages both derive from pendingMessages, each through its own
        // mapper.
        sentMessages = a_2.i0(pendingMessages, LiveDataLambda.MESSAGE_MAPPER);
        failedMessages = a_2.i0(pendingMessages, LiveDataLambda.DEFAULT_MAPPER);
    }
}
