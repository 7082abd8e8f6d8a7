/*
 * Suspending filter predicate over message UI states that tests each message's description against
 * a query fixed at construction. create copies the query into a fresh instance for each element,
 * and invokeSuspend returns the answer boxed as a Boolean.
 */
package app.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.obbefen.app.messages.MessageUiState;

/** Keeps messages whose description contains the query, ignoring case. */
public final class DescriptionMatchPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final String query;

    public DescriptionMatchPredicate(String str, Continuation continuation) {
        super(2, continuation);
        this.query = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DescriptionMatchPredicate) create((MessageUiState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DescriptionMatchPredicate descriptionMatchPredicate = new DescriptionMatchPredicate(this.query, continuation);
        descriptionMatchPredicate.state = obj;
        return descriptionMatchPredicate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The third argument asks for a case-insensitive match, so query "ab" keeps "xABy". An
        // empty query matches every description, and String.valueOf turns a null query into the
        // text null.
        return Boolean.valueOf(kotlin.text.StringsKt.contains(((MessageUiState) this.state).getDescription(), String.valueOf(this.query), true));
    }
}
