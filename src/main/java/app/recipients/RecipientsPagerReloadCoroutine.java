/*
 * Runs as a coroutine body that refreshes the recipients pager's subtitle whenever it is invoked
 * with a List, whose contents it never reads. create returns a new instance holding just the
 * fragment, and invoke runs that instance straight through. invokeSuspend makes one non-suspending
 * call to RecipientsPagerFragment.updateSubtitle.
 */
package app.recipients;

import kotlin.jvm.functions.Function2;


import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class RecipientsPagerReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecipientsPagerFragment fragment;

    public RecipientsPagerReloadCoroutine(RecipientsPagerFragment recipientsPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recipientsPagerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming List is dropped here, so the subtitle update cannot depend on it.
        return new RecipientsPagerReloadCoroutine(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        RecipientsPagerReloadCoroutine recipientsPagerReloadCoroutine = (RecipientsPagerReloadCoroutine) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        recipientsPagerReloadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecipientsPagerFragment.updateSubtitle(this.fragment);
        return Unit.INSTANCE;
    }
}
