/*
 * Suspend lambda that shows each CoreMessage handed to it as a short Snackbar on the fragment.
 * Each message first dismisses the Snackbar stored in the fragment's loadJob. Then, if the
 * fragment is added and has both a context and a view, it creates a new Snackbar, stores it in
 * loadJob and shows it, so each new message replaces the previous one.
 */
package app.location.observers;

import android.content.Context;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import com.google.android.material.snackbar.Snackbar;

import com.obbefen.app.core.entity.CoreMessage;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object message;
    public final BaseFragment fragment;

    public ShowMessageCoroutine(final BaseFragment fragment, final Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object value, final Object continuation) {
        // Builds a fresh instance bound to this message and runs its body directly. The body has
        // no suspension point, so it runs to completion before invoke returns Unit.
        final ShowMessageCoroutine showMessageCoroutine = (ShowMessageCoroutine) this.create((CoreMessage) value, (Continuation) continuation);
        final Unit instance = Unit.INSTANCE;
        showMessageCoroutine.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Continuation create(final Object message, final Continuation continuation) {
        // A new instance per message keeps the message field from being shared between calls.
        final ShowMessageCoroutine showMessageCoroutine = new ShowMessageCoroutine(this.fragment, continuation);
        showMessageCoroutine.message = message;
        return showMessageCoroutine;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure rather than a value.
        ResultKt.throwOnFailure(o);
        final CoreMessage coreMessage = (CoreMessage)this.message;
        final BaseFragment baseFragment = this.fragment;
        final Snackbar loadJob = baseFragment.loadJob;
        // The old Snackbar is dismissed even when no new one can be shown, so a stale message does
        // not stay on screen.
        if (loadJob != null) {
            loadJob.dismiss();
        }
        if (baseFragment.isAdded()) {
            final Context context = baseFragment.getContext();
            if (context != null && baseFragment.getView() != null) {
                // -1 is Snackbar.LENGTH_SHORT; the text is resolved from the CoreMessage using the
                // fragment's context.
                baseFragment.loadJob = Snackbar.make(context, baseFragment.getView(), coreMessage.text(context), -1);
                baseFragment.loadJob.show();
            }
        }
        return Unit.INSTANCE;
    }
}
