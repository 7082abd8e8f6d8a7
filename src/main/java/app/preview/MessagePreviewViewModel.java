package app.preview;

import androidx.lifecycle.q0_2;

import androidx.lifecycle.v1_2;

import app.auth2.SingleLiveEvent;

import app.callbacks.SwitchCallback;

import app.data.MessageRepository;

import u4.a_2;

import app.notifications.i_2;

public final class MessagePreviewViewModel extends v1_2 {
    public final q0_2 pendingMessages;
    public final MessageRepository messagesRepo;
    public final q0_2 failedMessages;
    public final q0_2 sentMessages;
    public final SingleLiveEvent requestSource;

    public MessagePreviewViewModel(MessageRepository messageRepository) {
        super();
        i_2.o("messagesRepo", messageRepository);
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
