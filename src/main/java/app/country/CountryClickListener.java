/*
 * Click listener for CountriesDialog whose kind picks the action, reading the dialog and its
 * binding only when the click happens.
 */
package app.country;

import android.view.View;

import app.databinding.SearchBinding;

import kotlin.jvm.internal.Intrinsics;


/**
 * Kind 0 dismisses the dialog; any other kind empties the search field.
 */
public final class CountryClickListener implements View.OnClickListener {
    public final int kind;
    public final CountriesDialog owner;

    public CountryClickListener(CountriesDialog countriesDialog, int i) {
        this.kind = i;
        this.owner = countriesDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        CountriesDialog dialog = this.owner;
        switch (i) {
            case 0:
                CountriesDialog.Companion appContainer = CountriesDialog.Companion;
                // Throws if the dialog reference is null, before dismiss() is reached.
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            default:
                CountriesDialog.Companion appContainer2 = CountriesDialog.Companion;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The binding is read at click time, so a click before the dialog's view exists
                // reaches the null branch below.
                SearchBinding searchBinding = dialog.binding;
                // A null binding ends in a NullPointerException from throw null, after Intrinsics.throwUninitializedPropertyAccessException is
                // given the field name.
                if (searchBinding != null) {
                    // Setting empty text clears the field, and any text watcher on searchInput
                    // sees it as an ordinary text change.
                    searchBinding.searchInput.setText("");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
