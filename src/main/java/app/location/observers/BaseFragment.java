package app.location.observers;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.callbacks.FactoryDispatcher;

import app.notifications.Intrinsics;

import builders.CoroutineBuildersKt;

import lang.Lazy;

import scope.BindingAdapters;

import snackbar.Snackbar;
import snackbar.TransientBar;

public abstract class BaseFragment extends Fragment {
    public Snackbar loadJob;
    public boolean backPressEnabled = true;
    public final Lazy backCallbackLazy;

    public BaseFragment() {
        this.backCallbackLazy = new Lazy(new FactoryDispatcher(26, this));
        // This is launched from the constructor, so the collector belongs to the fragment's
        // lifecycle scope rather than to any view. It starts once per fragment instance.
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(this), null, 0, new LifecycleCreatedCollector(this, null), 3);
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
        // Dismiss the bar together with the view so it does not outlive it. loadJob still holds
        // the reference afterwards.
        final TransientBar loadJob = this.loadJob;
        if (loadJob != null) {
            loadJob.dismiss(3);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter("view", view);
        super.onViewCreated(view, bundle);
        final ComponentActivity activity = this.getActivity();
        if (activity != null) {
            final OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                // Registering against the view lifecycle removes the callback when the view is
                // destroyed. Each new view registers getBackCallback() again.
                final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue("getViewLifecycleOwner(...)", viewLifecycleOwner);
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, this.getBackCallback());
            }
        }
    }

    public abstract BaseViewModel createViewModel();
}
