/*
 * Restores a saved MessageDraft into the new-chat screen. It replaces the message input's text
 * with the draft text, then adds the draft's recipients to the recipient selection. Both updates
 * happen in one non-suspending pass, text first and recipients second.
 */
package app.newchat;

import kotlin.jvm.functions.Function2;

import android.text.SpannableStringBuilder;


import app.message_input.internal.MessageInputUiState;
import app.message_input.internal.MessageInputViewModel;


import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.core.entity.MessageDraft;
import com.obbefen.app.newchat.NewChatFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class NewChatDraftRestoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageDraft draft;
    public final NewChatFragment fragment;

    public NewChatDraftRestoreCoroutine(NewChatFragment newChatFragment, MessageDraft messageDraft, Continuation continuation) {
        super(2, continuation);
        this.fragment = newChatFragment;
        this.draft = messageDraft;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NewChatDraftRestoreCoroutine(this.fragment, this.draft, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        NewChatDraftRestoreCoroutine newChatDraftRestoreCoroutine = (NewChatDraftRestoreCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        newChatDraftRestoreCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        NewChatFragment newChatFragment = this.fragment;
        MessageInputViewModel messageInputViewModel = newChatFragment.getFormViewModel();
        MessageDraft messageDraft = this.draft;
        String text = messageDraft.getText();
        // textFlow is taken from the form state as it is at this moment, so the write below
        // targets whichever text flow that state holds.
        MutableStateFlow textState = ((MessageInputUiState) messageInputViewModel.state.getValue()).textFlow;
        MutableStateFlow stateFlowImpl;
        Object value;
        // Replace the input text atomically with the draft's text
        do {
            stateFlowImpl = (MutableStateFlow) textState;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(value, new SpannableStringBuilder(text)));
        // Recipients whose entity id is already selected keep their existing entry, because
        // addRecipients inserts only missing keys.
        newChatFragment.getRecipientViewModel().addRecipients(messageDraft.getRecipients());
        return Unit.INSTANCE;
    }
}
