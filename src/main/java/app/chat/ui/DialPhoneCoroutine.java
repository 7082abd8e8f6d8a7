/*
 * Starts a dial action for the chat's phone. When the view model's current state holds a chat, its
 * phone goes through PhoneText.withPlus, is wrapped in a dial intent and is started from the
 * fragment through UiHelpers. The coroutine never suspends, and create keeps only the fragment,
 * dropping the scope value.
 */
package app.chat.ui;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.Chat;

import app.chat.contact.ContactState;
import kotlin.Unit;
import util.UiHelpers;
import app.phonenumbers.PhoneText;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

/**
 * Reads the chat from the contact state current when this runs, not when it was created, and hands
 * its phone to PhoneText.withPlus.
 */
public final class DialPhoneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment fragment;

    public DialPhoneCoroutine(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((DialPhoneCoroutine)create((CoroutineScope)value, (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DialPhoneCoroutine(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Chat chat = ((ContactState)fragment.createViewModel().getState().getValue()).chat;
        // When the state holds no chat, nothing is started and the body still returns Unit, so
        // running before the chat is present has no effect.
        if (chat != null){
            // The number comes from the chat object itself, unlike AddContactCoroutine, which
            // reads the state's phone field.
            UiHelpers.startActivityFor(fragment, UiHelpers.dialIntent(PhoneText.withPlus(chat.getPhone())));
        }
        return Unit.INSTANCE;
    }
}
