/*
 * Suspend lambda that reacts to each emitted list by updating the chats pager fragment's subtitle
 * and invalidating the activity's options menu. invoke creates a new instance via create, which
 * ignores the list, and runs its body immediately with Unit without suspending.
 */
package app.chats.pager;

import com.obbefen.app.chats.main.ChatsPagerFragment;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ChatsListReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatsPagerFragment fragment;

    public ChatsListReloadCoroutine(ChatsPagerFragment chatsPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatsPagerFragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The cast to List fails with ClassCastException for any other type, while null is let
        // through.
        ChatsListReloadCoroutine coroutine = (ChatsListReloadCoroutine) create((List) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChatsListReloadCoroutine(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only a failure result rethrows; invoke always supplies Unit, so this step passes.
        ResultKt.throwOnFailure(result);
        int res = ChatsPagerFragment.PAGE_ACTIVE;
        fragment.updateSubtitle();
        // Fails with IllegalStateException if the fragment has been detached from its activity.
        fragment.requireActivity().invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
