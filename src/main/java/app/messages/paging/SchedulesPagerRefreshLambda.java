/*
 * Suspend callback that runs when the pager gets a new list: it ignores the list, refreshes the
 * pager title, and asks the activity to rebuild its options menu while a selection is active. The
 * body never suspends.
 */
package app.messages.paging;

import com.obbefen.app.messages.schedules.SchedulesPagerFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SchedulesPagerRefreshLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SchedulesPagerFragment pagerFragment;

    public SchedulesPagerRefreshLambda(SchedulesPagerFragment schedulesPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.pagerFragment = schedulesPagerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SchedulesPagerRefreshLambda schedulesPagerRefreshLambda = (SchedulesPagerRefreshLambda) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        schedulesPagerRefreshLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The list argument is not kept, because the refresh does not depend on its contents.
        return new SchedulesPagerRefreshLambda(this.pagerFragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the callback was resumed with a failure, so the title is left unchanged.
        kotlin.ResultKt.throwOnFailure(obj);
        int i = SchedulesPagerFragment.REQUEST_TAB_INDEX;
        SchedulesPagerFragment fragment = this.pagerFragment;
        // The title is updated on every emission, whatever the selection state.
        fragment.updateTitle();
        if (fragment.hasSelection()) {
            // The menu is rebuilt only while items are selected, so selection actions can match
            // the new list.
            fragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
