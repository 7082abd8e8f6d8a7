/*
 * Adapts a Kotlin function to the Material date picker's positive-button listener, handing the
 * chosen selection straight through.
 */
package app.chat.ui;

import kotlin.jvm.functions.Function1;

public final class DatePickerCallback implements com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener {
    public final int id;
    public final Function1 callback;

    public DatePickerCallback(int id1, Function1 cb1){
        id = id1;
        callback = cb1;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        // The selection reaches the callback as a plain Object without a cast, and the callback's
        // return value is dropped.
        callback.invoke(selection);
    }
}
