/*
 * Holds the views shared by linked-text message rows (the text, its content layout and the time
 * label) plus the current ItemState. Subclasses decide how setMessage rebinds these views.
 */
package app.databinding.chat;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.chat.messages.ItemState;
import com.obbefen.app.core.widget.LinkedTextView;

public abstract class LinkedMessageBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final LinkedTextView linkedView;
    public ItemState message;
    public final TextView timeView;

    /**
     * The binding component is passed through, and zero observable fields are registered.
     */
    public LinkedMessageBinding(Object obj, View view, LinkedTextView linkedTextView, ConstraintLayout constraintLayout, TextView textView) {
        super(obj, view, 0);
        this.linkedView = linkedTextView;
        this.contentLayout = constraintLayout;
        this.timeView = textView;
    }

    public abstract void setMessage(ItemState itemState);

    /** The rows name the message they pass down "item". */
    public final void setItem(ItemState itemState) {
        setMessage(itemState);
    }
}
