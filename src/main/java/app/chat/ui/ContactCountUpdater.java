/*
 * Shows or hides the fragment's info layout for each Boolean it receives, then refreshes that
 * layout's text. create keeps the Boolean in the visible field. invokeSuspend applies it to the
 * layout and then, in either case, measures the current message input and formats its max count
 * into a string resource. Because the text is updated even while hidden, it is already current
 * when the layout becomes visible again.
 */
package app.chat.ui;

import android.view.View;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.util.SmsUtilCompanion;

import app.message_input.internal.MessageInputUiState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

import obbefen.com.textmagicmessenger.R;

public final class ContactCountUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment fragment;
    /**
     * Copied from the Boolean passed to create; a null Boolean fails while unboxing in create,
     * before the body runs.
     */
    public boolean visible;

    public ContactCountUpdater(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ContactCountUpdater)create(((Boolean)value)
                .booleanValue(), (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ContactCountUpdater updater = new ContactCountUpdater(fragment, completion);
        updater.visible = ((Boolean)value).booleanValue();
        return updater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean visible = this.visible;
        // A hidden layout is GONE, so it takes no space.
        if (!visible) {
            fragment.binding.layoutInfo.getRoot().setVisibility(View.GONE);
        } else {
            fragment.binding.layoutInfo.getRoot().setVisibility(View.VISIBLE);
        }
        // The text comes from the message input view model's current state, not from the emission,
        // so the Boolean only decides visibility while the text reflects whatever is typed now.
        CharSequence input = (CharSequence)((kotlinx.coroutines.flow.MutableStateFlow)((MessageInputUiState)fragment.getMessageInputViewModel().state.getValue()).textFlow).getValue();

        String text = input.toString();
        // measure is given the whole input, but only its max count is used, as the single format
        // argument of the string resource.
        String outOfRange = fragment.getString(R.string.chat_details_outofrange, new Object[]{SmsUtilCompanion.measure(text).getMaxCount()});
        Intrinsics.checkNotNullExpressionValue(outOfRange, "getString(...)");
        fragment.binding.layoutInfo.setTextValue(outOfRange);
        return Unit.INSTANCE;
    }
}
