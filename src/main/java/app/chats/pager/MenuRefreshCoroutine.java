/*
 * Suspend lambda that, on every Boolean it is given, makes the fragment's activity invalidate its
 * menu. invoke unboxes the flag, lets create build a new instance that does not keep it, and runs
 * that instance's body immediately with Unit, so true and false act alike.
 */
package app.chats.pager;

import com.obbefen.app.chats.main.ChatsPagerFragment;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MenuRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatsPagerFragment fragment;

    public MenuRefreshCoroutine(ChatsPagerFragment chatsPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatsPagerFragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A null value fails with NullPointerException and a non-Boolean with ClassCastException.
        boolean booleanValue = ((Boolean) value).booleanValue();
        Continuation continuation = (Continuation) completion;
        MenuRefreshCoroutine coroutine = (MenuRefreshCoroutine) create(booleanValue, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MenuRefreshCoroutine(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int res = ChatsPagerFragment.PAGE_ACTIVE;
        // Throws IllegalStateException if the fragment no longer has an activity.
        fragment.requireActivity().invalidateMenu();
        return Unit.INSTANCE;
    }
}
