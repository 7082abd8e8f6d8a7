/*
 * For each Boolean it receives, rebuilds the activity's options menu unless the fragment's search
 * view is expanded. create discards the Boolean, so only the fragment's search state at run time
 * decides.
 */
package app.chat.ui;

import com.obbefen.app.chats.chat.ChatFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class MenuRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment fragment;

    public MenuRefreshCoroutine(ChatFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((MenuRefreshCoroutine)create(((Boolean)value)
                .booleanValue(), (Continuation)completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MenuRefreshCoroutine(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int requestCode = ChatFragment.REQUEST_CODE;
        // Skipping the rebuild while search is expanded leaves alone the items that
        // SearchActionCallback hid on expand, because a rebuild recreates the menu and would
        // discard those visibility changes.
        if (!fragment.isSearchExpanded()) {
            fragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
