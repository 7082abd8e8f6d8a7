/*
 * Produces one of three values on demand for an AutocompleteFragment, picked by the key fixed at
 * construction: a new RecipientAdapter, the fragment's parent fragment, or a
 * ContactSearchViewModelFactory backed by the app's contact repository. Each invoke call builds or
 * looks up its value afresh, so any caching is up to the caller.
 */
package app.contacts.autocomplete;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.auth2.AppServices;

import app.callbacks.SwitchCallback;


import app.data.ContactRepository;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment;

public final class AutocompleteLazyProvider extends Lambda implements Function0 {

    public final int key;
    public final AutocompleteFragment fragment;

    public AutocompleteLazyProvider(AutocompleteFragment autocompleteFragment, int i) {
        super(0);
        this.key = i;
        this.fragment = autocompleteFragment;
    }

    @Override 
    public final Object invoke() {
        int i = this.key;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Key 0 wraps the fragment in a SwitchCallback, which the adapter keeps as its
                // host function.
                return new RecipientAdapter(new SwitchCallback(17, fragment));
            case 1:
                // requireParentFragment throws IllegalStateException when the fragment is not
                // nested in another fragment, so key 1 only works for child fragments.
                Fragment fragmentRequireParentFragment = fragment.requireParentFragment();
                Intrinsics.checkNotNullExpressionValue(fragmentRequireParentFragment, "requireParentFragment(...)");
                return fragmentRequireParentFragment;
            // Any key other than 0 or 1 lands here; requireContext throws if the fragment is not
            // attached.
            default:

                AppServices appServices = AppServices.INSTANCE;
                Context contextRequireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                appServices.getClass();

                final ContactRepository userRepository = AppServices.getContactRepository(contextRequireContext);
                return new ContactSearchViewModelFactory(userRepository);
        }
    }
}
