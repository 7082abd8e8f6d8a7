/*
 * Supplies the ViewModelProvider.Factory for a fragment's view models. invoke calls
 * createViewModelFactory, which resolves the ViewModelStoreOwner from ownerLazy and returns that
 * owner's default factory when it offers one, falling back to the fragment's own default factory.
 * Both key branches run identical steps, so every key yields the same result.
 */
package app.contacts.autocomplete;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {

    public final int key;
    public final Fragment fragment;
    public final Lazy ownerLazy;

    public ViewModelFactoryProvider(Fragment fragment, Lazy lazy, int i) {
        super(0);
        this.key = i;
        this.fragment = fragment;
        this.ownerLazy = lazy;
    }

    public final ViewModelProvider.Factory createViewModelFactory() {
        int i = this.key;
        Fragment fragment = this.fragment;
        HasDefaultViewModelProviderFactory factoryOwner = null;
        Lazy lazy = this.ownerLazy;
        switch (i) {
            case 0: {
                // Reading the Lazy resolves the owner now if that has not already happened.
                ViewModelStoreOwner owner = (ViewModelStoreOwner) lazy.getValue();
                // Fragments and ComponentActivity implement HasDefaultViewModelProviderFactory; an
                // owner that does not leaves factoryOwner null and goes to the fallback. Example:
                // a parent fragment as owner yields the parent's default factory.
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                if (factoryOwner != null) {
                    ViewModelProvider.Factory defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory();
                    // A null factory from the owner also falls through to the fragment's default
                    // factory.
                    if (defaultViewModelProviderFactory != null) {
                        return defaultViewModelProviderFactory;
                    }
                }
                ViewModelProvider.Factory defaultViewModelProviderFactory2 = fragment.getDefaultViewModelProviderFactory();
                // The fragment's default factory is checked for null, and the call throws if it is
                // missing.
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory2;
            }
            default: {
                ViewModelStoreOwner owner = (ViewModelStoreOwner) lazy.getValue();
                if (owner instanceof HasDefaultViewModelProviderFactory) {
                    factoryOwner = (HasDefaultViewModelProviderFactory) owner;
                }
                if (factoryOwner != null) {
                    ViewModelProvider.Factory defaultViewModelProviderFactory3 = factoryOwner.getDefaultViewModelProviderFactory();
                    if (defaultViewModelProviderFactory3 != null) {
                        return defaultViewModelProviderFactory3;
                    }
                }
                ViewModelProvider.Factory defaultViewModelProviderFactory4 = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory4, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory4;
            }
        }
    }

    @Override 
    public final Object invoke() {
        // Both cases delegate to createViewModelFactory, so each invoke repeats the lookup rather
        // than reusing an earlier factory.
        switch (this.key) {
            case 0:
                return createViewModelFactory();
            default:
                return createViewModelFactory();
        }
    }
}
