/*
 * Holds the eleven views of the list details layout and the ListDetailsViewModel that the
 * implementation reads. ListDetailsBindingImpl passes the views in by position from its binding
 * array and implements setViewModel. The constructor only stores references and reserves one
 * observable slot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.listdetails.ListDetailsViewModel;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class ListDetailsBinding extends ViewDataBinding {
    public static final int FLAG_NONE = 0;
    public final FrameLayout avatarContainer;
    public final ImageView avatarView;
    public final TextView countView;
    public final TextView descriptionView;
    public final FrameLayout headerContainer;
    public final FrameLayout contentContainer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final SwitchMaterial notifySwitch;
    public final TextView statusView;
    public final FrameLayout switchContainer;
    /**
     * This field is assigned only by the setViewModel implementation and is read by executeBindings(). It is
     * null until then.
     */
    public ListDetailsViewModel viewModel;

    /**
     * Each parameter is stored in the field of the same name. ListDetailsBindingImpl supplies
     * bindings[17], [16] and [15] as headerContainer, contentContainer and statusView, and it
     * leaves their tags in place.
     */
    public ListDetailsBinding(Object obj, View view, FrameLayout headerContainer, FrameLayout contentContainer,
            TextView titleView, TextView subtitleView, FrameLayout avatarContainer, ImageView avatarView,
            TextView countView, TextView statusView, SwitchMaterial notifySwitch, FrameLayout switchContainer,
            TextView descriptionView) {
        // One observable slot: the implementation observes only the view model's uiState flow, in
        // slot 0.
        super(obj, view, 1);
        this.headerContainer = headerContainer;
        this.contentContainer = contentContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.avatarContainer = avatarContainer;
        this.avatarView = avatarView;
        this.countView = countView;
        this.statusView = statusView;
        this.notifySwitch = notifySwitch;
        this.switchContainer = switchContainer;
        this.descriptionView = descriptionView;
    }

    public abstract void setViewModel(ListDetailsViewModel listDetailsViewModel);
}
