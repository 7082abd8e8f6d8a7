/*
 * Holds the views of the contact form layout and the view model that the implementation reads when
 * binding. ContactFormBindingImpl passes these views in by position from its binding array. It
 * also overrides setViewModel so that setting a model marks the form dirty and schedules a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.contactform.NewContactViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ContactFormBinding extends ViewDataBinding {
    public static final int DIRTY_FLAG_NONE = 0;

    public final TextView addFieldButton;

    public final RecyclerView itemsList;

    public final TextView phoneLabel;

    public final LinearLayout listsContainer;

    public final ImageView iconView;

    public final FrameLayout imagePreviewContainer;

    public final TextInputEditText nameEdit;

    public final TextInputLayout nameLayout;

    public final TextInputEditText notesEdit;

    public final TextInputLayout notesLayout;

    /**
     * Null until setViewModel runs. A null model makes executeBindings read a null form state and
     * write null text into the inputs it refreshes.
     */
    public NewContactViewModel viewModel;

    public ContactFormBinding(Object obj, View view, TextView addFieldButton, RecyclerView contentContainer,
            TextView titleView, LinearLayout listsContainer, ImageView contentView, FrameLayout headerContainer,
            TextInputEditText nameEdit, TextInputLayout phoneLayout, TextInputEditText emailEdit, TextInputLayout notesLayout) {
        // The third argument is the number of observable slots. The implementation registers state
        // flows in slots 0 through 5, which is exactly six.
        super(obj, view, 6);
        this.addFieldButton = addFieldButton;
        this.itemsList = contentContainer;
        this.phoneLabel = titleView;
        this.listsContainer = listsContainer;
        this.iconView = contentView;
        this.imagePreviewContainer = headerContainer;
        this.nameEdit = nameEdit;
        this.nameLayout = phoneLayout;
        this.notesEdit = emailEdit;
        this.notesLayout = notesLayout;
    }

    public abstract void setViewModel(NewContactViewModel newContactViewModel);
}
