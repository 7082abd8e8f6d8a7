/*
 * Suspend lambda that takes the current timezone, which may be null, and makes the dialog's
 * timezone field clickable only when a timezone is present. invoke creates a fresh instance
 * holding the value and runs its body at once with Unit, so it never suspends.
 */
package app.timezone;

import kotlin.Unit;
import app.databinding2.ContainersBinding;

import com.obbefen.app.core.entity.Timezone;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TimezoneClickableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stored as Object and cast to Timezone in invokeSuspend. Null is an expected value here and
     * makes the field unclickable.
     */
    public Object timezone;
    public final ScheduleDialogFragment fragment;

    public TimezoneClickableCoroutine(ScheduleDialogFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object timezoneValue, Object continuationValue) {
        TimezoneClickableCoroutine coroutine = (TimezoneClickableCoroutine) create((Timezone) timezoneValue, (Continuation) continuationValue);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        TimezoneClickableCoroutine coroutine = new TimezoneClickableCoroutine(fragment, continuation);
        coroutine.timezone = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Timezone timezone = (Timezone) this.timezone;
        // Needs fragment.binding, which exists once the dialog has been built.
        ContainersBinding binding = fragment.binding;
        boolean clickable = timezone != null;
        binding.timezoneContainer.setClickable(clickable);
        return Unit.INSTANCE;
    }
}
