/*
 * Base for screens that own a back-press callback and a transient Snackbar. The constructor
 * creates the callback lazily and starts a coroutine in the fragment's lifecycle scope.
 * onViewCreated registers that callback against the view's lifecycle. onDestroyView dismisses
 * whatever Snackbar ShowMessageCoroutine last stored in loadJob.
 */
package app.location.observers;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseFragment extends Fragment {
    /**
     * The Snackbar most recently shown by ShowMessageCoroutine, or null before the first message;
     * it is dismissed before each new message and when the view is destroyed.
     */
    public Snackbar loadJob;
    public boolean backPressEnabled = true;
    public final Lazy backCallbackLazy;

    public BaseFragment() {
        // The callback is built on the first getBackCallback call, so it receives backPressEnabled
        // as it stands at that moment; later changes to the field do not reach that constructor
        // argument.
        this.backCallbackLazy = LazyKt.lazy(() -> new BackPressCallback(this, isBackPressEnabled()));
        // lifecycleScope is cancelled when the fragment is destroyed, which also cancels this
        // coroutine.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleCreatedCollector(this, null));
    }

    public OnBackPressedCallback getBackCallback() {
        return (OnBackPressedCallback)this.backCallbackLazy.getValue();
    }

    public boolean isBackPressEnabled() {
        return this.backPressEnabled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final Snackbar loadJob = this.loadJob;
        if (loadJob != null) {
            loadJob.dismiss();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        final ComponentActivity activity = this.getActivity();
        if (activity != null) {
            final OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                // Binding to the view lifecycle owner removes the callback when the view is
                // destroyed. The lazy value is a single instance, so a recreated view registers
                // the same callback again.
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, this.getBackCallback());
            }
        }
    }

    public abstract BaseViewModel createViewModel();
}
