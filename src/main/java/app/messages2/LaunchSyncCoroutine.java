/*
 * Given a coroutine scope, starts a child coroutine running SyncCoroutine for the same fragment
 * and returns without waiting for it. invoke creates a fresh instance holding the scope through
 * create and runs its body at once; nothing in the body suspends, so Unit is the only result.
 */
package app.messages2;

import ae.Function2;

import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment;

import ke.CoroutineScope;

import od.Unit;

import sd.Continuation;

import app.coroutines2.CoroutineSingletons;

import ud.SuspendLambda;

import w6.CoroutineBuildersKt;

public final class LaunchSyncCoroutine extends SuspendLambda implements Function2 {
    public final ScheduleDetailsFragment fragment;
    public Object scope;

    public LaunchSyncCoroutine(ScheduleDetailsFragment scheduleDetailsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = scheduleDetailsFragment;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        LaunchSyncCoroutine launchSyncCoroutine = (LaunchSyncCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        launchSyncCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LaunchSyncCoroutine launchSyncCoroutine = new LaunchSyncCoroutine(this.fragment, continuation);
        launchSyncCoroutine.scope = value;
        return launchSyncCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resumed result is rethrown before any work starts.
        CoroutineBuildersKt.throwOnFailure(result);
        // The child job belongs to the given scope, so cancelling that scope also cancels the
        // sync.
        CoroutineBuildersKt.launch$default((CoroutineScope) this.scope, null, 0, new SyncCoroutine(this.fragment, null), 3);
        return Unit.INSTANCE;
    }
}
