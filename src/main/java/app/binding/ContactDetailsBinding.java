/*
 * Declares the views of the contact details screen and a slot for its ContactDetailsViewModel. The
 * fields are assigned in the order the constructor receives them. ContactDetailsBindingImpl
 * supplies them by mapped slot index, so a field's name alone does not tell which layout view it
 * holds.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.details.ContactDetailsViewModel;

public abstract class ContactDetailsBinding extends ViewDataBinding {

    public final TextView nameView;

    public final TextView phoneView;

    public final TextView emailView;

    public final TextView addressView;

    public final RecyclerView listsRecyclerView;

    public final ImageView avatarView;

    public final TextView statusView;

    public final FrameLayout listsContainer;

    public final FrameLayout notesContainer;

    public final TextView notesView;

    public final TextView deleteView;

    /**
     * Read by ContactDetailsBindingImpl.executeBindings() to reach the uiState flow. Set it
     * through setViewModel() so a rebind is requested.
     */
    public ContactDetailsViewModel mViewModel;

    /**
     * Every view is passed in and stored as given. The only observable field, id 0, is the view
     * model's uiState flow.
     */
    public ContactDetailsBinding(Object _bindingComponent, View _root, TextView nameView, TextView phoneView, TextView emailView, TextView addressView, RecyclerView listsRecyclerView, ImageView avatarView, TextView statusView, FrameLayout listsContainer, FrameLayout notesContainer, TextView notesView, TextView deleteView) {
        // The 1 matches the single field id, 0, that ContactDetailsBindingImpl uses in executeBindings() and
        // onFieldChange().
        super(_bindingComponent, _root, 1);
        this.nameView = nameView;
        this.phoneView = phoneView;
        this.emailView = emailView;
        this.addressView = addressView;
        this.listsRecyclerView = listsRecyclerView;
        this.avatarView = avatarView;
        this.statusView = statusView;
        this.listsContainer = listsContainer;
        this.notesContainer = notesContainer;
        this.notesView = notesView;
        this.deleteView = deleteView;
    }

    public abstract void setViewModel(ContactDetailsViewModel viewModel);
}
