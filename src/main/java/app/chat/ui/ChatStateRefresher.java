/*
 * Runs for each List emitted to it without reading the list. It redraws the fragment's toolbar
 * from the view model's current contact state and asks the activity to rebuild its options menu.
 * create drops the incoming value, so only state read at run time matters.
 */
package app.chat.ui;

import com.obbefen.app.chats.chat.ChatFragment;

import java.util.List;

import app.chat.contact.ContactState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class ChatStateRefresher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment fragment;


    public ChatStateRefresher(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ChatStateRefresher)create((List)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChatStateRefresher(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int id = ChatFragment.REQUEST_CODE;
        // The state is read fresh rather than taken from the emission, so when several lists
        // arrive close together, each run shows the latest ContactState.
        fragment.updateToolbar((ContactState)fragment.createViewModel().getState().getValue());
        // invalidateOptionsMenu makes the activity recreate its options menu, so menu items that
        // depend on the chat state are rebuilt.
        fragment.requireActivity().invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
