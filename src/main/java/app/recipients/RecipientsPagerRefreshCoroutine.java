/*
 * Runs as a coroutine body, taking a List value that it ignores, to refresh the recipients pager's
 * subtitle. create discards the incoming value and returns a fresh instance bound to the fragment,
 * and invoke runs it at once. invokeSuspend calls RecipientsPagerFragment.updateSubtitle as a
 * plain call, so each invocation produces exactly one subtitle update.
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

public final class RecipientsPagerRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecipientsPagerFragment fragment;

    public RecipientsPagerRefreshCoroutine(RecipientsPagerFragment recipientsPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recipientsPagerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The List argument is not kept; updateSubtitle receives only the fragment.
        return new RecipientsPagerRefreshCoroutine(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        RecipientsPagerRefreshCoroutine recipientsPagerRefreshCoroutine = (RecipientsPagerRefreshCoroutine) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        recipientsPagerRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecipientsPagerFragment.updateSubtitle(this.fragment);
        return Unit.INSTANCE;
    }
}
