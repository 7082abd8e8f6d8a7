/*
 * Reacts to each new schedule UI state by asking the host activity to rebuild its options menu,
 * and leaves the screen by popping the navigation back stack when the state says the schedule was
 * deleted. invoke builds a fresh instance through create, which stores the incoming state, then
 * runs invokeSuspend on it at once; the body never suspends.
 */
package app.messages2;

import ae.Function2;

import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment;

import od.Unit;

import sd.Continuation;

import t2.CursorUtil;

import app.coroutines2.CoroutineSingletons;

import ud.SuspendLambda;

import w6.CoroutineBuildersKt;

public final class InvalidateMenuCoroutine extends SuspendLambda implements Function2 {
    public final ScheduleDetailsFragment fragment;
    public Object state;

    public InvalidateMenuCoroutine(ScheduleDetailsFragment scheduleDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = scheduleDetailsFragment;
    }

    @Override
    public final Object invoke(Object uiState, Object continuation) {
        InvalidateMenuCoroutine invalidateMenuCoroutine = (InvalidateMenuCoroutine) create((ScheduleUiState) uiState, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        invalidateMenuCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        InvalidateMenuCoroutine invalidateMenuCoroutine = new InvalidateMenuCoroutine(this.fragment, continuation);
        // The state is kept on the new instance so invokeSuspend can read it; the receiving
        // instance only supplies its fragment.
        invalidateMenuCoroutine.state = value;
        return invalidateMenuCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(result);
        ScheduleUiState scheduleUiState = (ScheduleUiState) this.state;
        int tabIndex = ScheduleDetailsFragment.REQUEST_TAB_INDEX;
        // The menu is rebuilt for every state, so menu items follow the latest flags even when
        // nothing else changed.
        this.fragment.requireActivity().invalidateOptionsMenu();
        if (scheduleUiState.deleted) {
            CursorUtil.findNavController(this.fragment).popBackStack();
        }
        return Unit.INSTANCE;
    }
}
