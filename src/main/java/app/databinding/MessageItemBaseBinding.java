/*
 * Abstract binding for a message row with a check box and two text views, holding one message
 * string that a subclass pushes into a view through setMessageText.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class MessageItemBaseBinding extends androidx.databinding.ViewDataBinding {

    public String messageText;

    public final CheckBox checkBox;

    public final TextView titleView;

    public final TextView timeView;

    public MessageItemBaseBinding(Object component, View view, CheckBox checkBox, TextView titleView, TextView timeView) {
        super(component, view, 0);

        this.checkBox = checkBox;

        this.titleView = titleView;

        this.timeView = timeView;
    }

    public abstract void setMessageText(String text);
}
