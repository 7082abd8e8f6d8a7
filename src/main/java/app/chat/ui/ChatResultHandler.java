/*
 * Reacts to one Result for the chat. An ErrorResult shows an error message on the fragment. A
 * SuccessResult whose data is a message of type "schedule" navigates to the scheduled-messages
 * pager, first clearing the back stack down to the graph's start destination. create stores the
 * incoming value in a field that invokeSuspend reads, so each emission gets its own handler
 * instance. Any other Result is ignored.
 */
package app.chat.ui;

import android.net.Uri;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.SuccessResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Result;

import obbefen.com.textmagicmessenger.R;

public final class ChatResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment fragment;
    /**
     * Set only by create; a null here reaches the instanceof checks as null, so neither branch
     * runs.
     */
    public Object result;

    public ChatResultHandler(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ChatResultHandler)create((Result)value, (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ChatResultHandler handler = new ChatResultHandler(fragment, completion);
        handler.result = value;
        return handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Result it = (Result)this.result;
        int requestCode = ChatFragment.REQUEST_CODE;
        if(it instanceof ErrorResult){
            String errorMessage = it.getErrorMessage();
            // A null error message falls back to a generic string resource, so the error display
            // always gets some text.
            if(errorMessage == null)
                errorMessage = fragment.getString(R.string.something_went_wrong);
            util.UiHelpers.showError(fragment, errorMessage);
        }

        if(it instanceof SuccessResult){
            ChatMessage message = (ChatMessage)it.getData();
            // areEqual is null-safe, so null data or a null type compares unequal to "schedule"
            // and no navigation happens.
            if(Intrinsics.areEqual(message != null ? message.getType() : null,"schedule")){
                                // findStartDestination walks nested graphs down to the real start
                                // destination, and popping up to it non-inclusively keeps that
                                // destination and removes everything above it before the scheduled
                                // screen is pushed.
                                int resolve = androidx.navigation.NavGraph.findStartDestination(androidx.navigation.fragment.NavHostFragment.findNavController(fragment).getGraph()).getId();
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(androidx.navigation.NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://messages/scheduled/scheduled_pager_fragment")).build(), new androidx.navigation.NavOptions.Builder().setPopUpTo(resolve, false).build());
            }
        }

        return Unit.INSTANCE;
    }
}
