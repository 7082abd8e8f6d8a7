/*
 * Suspend lambda given a Boolean. When the value is true, it builds and shows a Material alert
 * dialog asking the MainActivity user to update the app, with "not now" and "update" buttons.
 * invoke unboxes the flag, clones itself through create and runs the body at once, so a false
 * value just returns Unit.
 */
package app.startup;

import com.obbefen.app.MainActivity;

import obbefen.com.textmagicmessenger.R;

public final class UpdateDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public boolean enabled;

    public UpdateDialogCoroutine(MainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The argument must be a non-null Boolean; unboxing null throws NullPointerException.
        boolean enabled = (Boolean) object;

        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) object2;
        UpdateDialogCoroutine updateDialogCoroutine = (UpdateDialogCoroutine) create(enabled, continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        updateDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        UpdateDialogCoroutine updateDialogCoroutine = new UpdateDialogCoroutine(this.activity, continuation);

        boolean enabled = ((Boolean) object).booleanValue();
        updateDialogCoroutine.enabled = enabled;
        return updateDialogCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);

        if (this.enabled) {
            MainActivity mainActivity = this.activity;
            mainActivity.getClass();

            // Theme override 0 means the builder uses the activity's default Material alert dialog
            // theme.
            com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(mainActivity, 0);
            alertDialogBuilder.setTitle(R.string.dialog_appversion_title);
            alertDialogBuilder.setMessage(R.string.dialog_appversion_message);
            // The listener with type 0 goes on the negative button and type 1 on the positive
            // button; swapping them would swap what the buttons do.
            DialogClickListener notNowListener = new DialogClickListener(mainActivity, 0);

            alertDialogBuilder.setNegativeButton(R.string.dialog_appversion_notnow, notNowListener);


            DialogClickListener updateListener = new DialogClickListener(mainActivity, 1);

            alertDialogBuilder.setPositiveButton(R.string.dialog_appversion_update, updateListener);


            // A dialog is shown for every true value; nothing here stops a second dialog if true
            // arrives again.
            alertDialogBuilder.create().show();
        }

        return kotlin.Unit.INSTANCE;
    }
}
