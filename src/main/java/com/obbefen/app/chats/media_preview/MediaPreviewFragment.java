package com.obbefen.app.chats.media_preview;

import app.callbacks.FactoryDispatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.e_2;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.t1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelLazy;

import common.CommonUtils;

import reflect.ClassRefs;

import app.chat.ui.FragmentMenuProvider;

import app.dispatch.ComponentActivity2;
import dispatch.ActionBarCompat;

import app.databinding.chat.MediaBinding;

import app.media.preview.MediaPreviewFragmentArgs;
import app.media.preview.MediaPreviewViewModel;

import lazy.LazyMode;
import kotlin.Lazy;

import navigation.ArgsLazy;

import viewmodels.ViewModelLazies;

import app.login.ViewModelStoreProvider;
import app.login.ViewModelExtrasProvider;

import owners.OwnerFactory;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one media item. binding is non-null only between onCreateView and onDestroyView.
 */
public final class MediaPreviewFragment extends Fragment {
    public final static int PAGE_DEFAULT = 0;
    public MediaBinding binding;
    /**
     * Lazily reads MediaPreviewFragmentArgs from the fragment's navigation arguments.
     */
    public final ArgsLazy chatViewModel = new ArgsLazy(ClassRefs.of(MediaPreviewFragmentArgs.class), new t1_2(this, 9));
    public final ViewModelLazy previewViewModel$delegate;
    public final FragmentMenuProvider menuProvider;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before this fragment's view exists, so the toolbar comes from the host and
        // may be absent. The subtitle reads "name (size)", e.g. "report.pdf (S)" where S is the
        // formatted size.
        ViewModelLazy viewModel = this.previewViewModel$delegate;
        String fileSize = CommonUtils.formatFileSize(((MediaPreviewViewModel)viewModel.getValue()).media);
        Toolbar toolbar = Extensions.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle(((MediaPreviewViewModel)viewModel.getValue()).media.getFileName() + " (" + fileSize + ')');
        }

        View toolbarView = Extensions.findToolbar(this);
        if (toolbarView != null) {
            Context context = toolbarView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ActionBarCompat supportActionBar;
            // Only a ComponentActivity2 context supplies an action bar; any other context skips
            // the refresh.
            if (context instanceof ComponentActivity2) {
                supportActionBar = ((ComponentActivity2)context).getSupportActionBar();
            } else {
                supportActionBar = null;
            }

            if (supportActionBar != null) {
                supportActionBar.refresh();
            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        int init = MediaBinding.INIT;
        DataBinderMapperImpl mapper = e_2.a;
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        MediaBinding inflated = (MediaBinding)o_2.j(inflater, R.layout.media_preview_fragment, container, false, null);
        this.binding = inflated;
        Intrinsics.checkNotNull(inflated);
        inflated.s(this.getViewLifecycleOwner());
        MediaBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        current.setUser((MediaPreviewViewModel)this.previewViewModel$delegate.getValue());
        o_2 viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        View root = viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public MediaPreviewFragment() {
        FactoryDispatcher factoryProducer = new FactoryDispatcher(14, this);
        t1_2 ownerProducer = new t1_2(this, 10);
        Lazy owner = CommonUtils.lazy(LazyMode.NONE, new OwnerFactory(ownerProducer, 6));
        // The view model is created on first getValue, which happens in onCreate.
        previewViewModel$delegate = ViewModelLazies.createViewModelLazy(this, ClassRefs.of(MediaPreviewViewModel.class), new ViewModelStoreProvider(owner, 4), new ViewModelExtrasProvider(owner, 4), factoryProducer);
        this.menuProvider = new FragmentMenuProvider(this, 2);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view is not retained. Using binding after this fails
        // checkNotNull.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.requireActivity().addMenuProvider(this.menuProvider, this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
