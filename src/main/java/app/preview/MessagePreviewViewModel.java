/*
 * Chain of switchMap LiveData fed by requestSource. Each value it emits yields a new
 * pendingMessages source. sentMessages and failedMessages each switch on pendingMessages, through
 * LiveDataLambda.MESSAGE_MAPPER and DEFAULT_MAPPER respectively.
 */
package app.preview;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.ViewModel;

import app.auth2.SingleLiveEvent;

import app.callbacks.SwitchCallback;

import app.data.MessageRepository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import kotlin.jvm.internal.Intrinsics;

public final class MessagePreviewViewModel extends ViewModel {
    public final LiveData pendingMessages;
    public final MessageRepository messagesRepo;
    public final LiveData failedMessages;
    public final LiveData sentMessages;
    public final SingleLiveEvent requestSource;

    public MessagePreviewViewModel(MessageRepository messageRepository) {
        super();
        Intrinsics.checkNotNullParameter(messageRepository, "messagesRepo");
        messagesRepo = messageRepository;
        requestSource = new SingleLiveEvent();
        // The fields are built in dependency order, since each switchMap needs its source already
        // assigned. Nothing upstream runs until a downstream LiveData is observed.
        pendingMessages = Transformations.switchMap(requestSource, (kotlin.jvm.functions.Function1) (Object) new SwitchCallback(25, this));
        sentMessages = Transformations.switchMap(pendingMessages, LiveDataLambda.MESSAGE_MAPPER);
        failedMessages = Transformations.switchMap(pendingMessages, LiveDataLambda.DEFAULT_MAPPER);
    }
}
