/*
 * Abstract data-binding holder for an account-details layout. It holds three included field
 * bindings, an included avatar binding, three TextViews and an AccountDetailsViewModel variable.
 * RecipientItemBindingImpl fills these from the view model's state.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import accountdetails.AccountDetailsViewModel;

import app.databinding.CountryItemBinding;
import app.databinding.LoadingItemBinding;

public abstract class RecipientItemBinding extends ViewDataBinding {
    public static final int NONE;
    public AccountDetailsViewModel viewModel;
    public final CountryItemBinding mobileNumberField;
    public final LoadingItemBinding avatar;
    public final TextView nameView;
    public final CountryItemBinding emailField;
    public final TextView subtitleView;
    public final CountryItemBinding phoneField;
    public final TextView statusView;

    static {
        NONE = 0;
    }

    public RecipientItemBinding(Object obj, View view, CountryItemBinding countryItemBinding, LoadingItemBinding avatarBinding, TextView textView, CountryItemBinding simpleFieldBinding, TextView textView2, CountryItemBinding simpleFieldBinding2, TextView textView3) {
        // The 5 is the count of local observable fields, matching ids 0 to 4 in the Impl's
        // onFieldChange. Arguments are stored in order, so the second CountryItemBinding becomes
        // emailField.
        super(obj, view, 5);
        this.mobileNumberField = countryItemBinding;
        this.avatar = avatarBinding;
        this.nameView = textView;
        this.emailField = simpleFieldBinding;
        this.subtitleView = textView2;
        this.phoneField = simpleFieldBinding2;
        this.statusView = textView3;
    }

    public abstract void setViewModel(AccountDetailsViewModel accountDetailsViewModel);
}
