/*
 * Each time a Boolean is emitted, asks the host activity to rebuild its options menu. The value
 * only triggers the refresh and is not read.
 */
package app.templates.edit;

import android.app.Activity;

import com.obbefen.app.templates.edit.EditTemplateFragment;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InvalidateMenuCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTemplateFragment fragment;

    public InvalidateMenuCollector(EditTemplateFragment editTemplateFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = editTemplateFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object value, Object completion) {
        // Unboxing throws if anything other than a non-null Boolean is emitted.
        boolean booleanValue = ((Boolean) value).booleanValue();
        Continuation continuation = (Continuation) completion;
        InvalidateMenuCollector invalidateMenuCollector = (InvalidateMenuCollector) create(Boolean.valueOf(booleanValue), continuation);
        Unit unit = Unit.INSTANCE;
        invalidateMenuCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The emitted value is not stored, because the body never uses it.
        return new InvalidateMenuCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Activity activity = this.fragment.getActivity();
        // A fragment that is no longer attached has no activity, so the refresh is skipped.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
