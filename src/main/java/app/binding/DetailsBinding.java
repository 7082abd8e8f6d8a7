/*
 * Holds two text views and a NoteDetailsViewModel. The super call reserves three observable slots,
 * and setViewModel is left to a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.contacts.notedetails.NoteDetailsViewModel;

public abstract class DetailsBinding extends ViewDataBinding {

    public static final int DIRTY_FLAG_NONE = 0;

    public final TextView titleView;

    public final TextView subtitleView;

    public NoteDetailsViewModel viewModel;

    public DetailsBinding(Object obj, View view, TextView textView, TextView textView2) {
        super(obj, view, 3);
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    public abstract void setViewModel(NoteDetailsViewModel noteDetailsViewModel);
}
