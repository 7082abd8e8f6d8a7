/*
 * Suspend lambda that takes a boolean and applies it to the schedule dialog's positive button.
 * True enables the button at full opacity, and false disables it at half opacity. Each invoke
 * builds a fresh instance through create, stores the flag in the enabled field, and runs
 * invokeSuspend at once with Unit as the result, so the body finishes without suspending.
 */
package app.timezone;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ButtonEnabledCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Per-instance copy of the argument. Only create sets it, and invokeSuspend reads it once.
     */
    public boolean enabled;
    public final ScheduleDialogFragment fragment;

    public ButtonEnabledCoroutine(ScheduleDialogFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object enabledValue, Object continuationValue) {
        boolean enabled = (Boolean) enabledValue;
        Continuation continuation = (Continuation) continuationValue;
        ButtonEnabledCoroutine coroutine = (ButtonEnabledCoroutine) create(enabled, continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ButtonEnabledCoroutine coroutine = new ButtonEnabledCoroutine(fragment, continuation);
        coroutine.enabled = (Boolean) value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine is resumed with a failure. The Unit passed from invoke never
        // is one.
        ResultKt.throwOnFailure(result);
        boolean enabled = this.enabled;
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        View view;
        if (dialog != null) {
            // Before the dialog exists there is no button, and the flag is dropped.
            view = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        } else {
            view = null;
        }
        // Dim the positive button while the schedule can't be confirmed
        if (view != null) {
            // Example: false gives alpha 0.5 and a button that ignores clicks, and true restores
            // alpha 1.0.
            view.setAlpha(enabled ? 1.0F : 0.5F);
            view.setEnabled(enabled);
        }
        return Unit.INSTANCE;
    }
}
