/*
 * Shows a preview of one media item bound to a MediaPreviewViewModel scoped to this fragment. It
 * puts the file name and formatted size in the toolbar subtitle and offers a download action that
 * hands the file's source URL to the system DownloadManager. The view model comes from the
 * constructor's lazy delegate and is first read in onCreate, before any view exists. The data
 * binding lives from onCreateView to onDestroyView, and the menu provider attached in
 * onViewCreated follows the view lifecycle.
 */
package com.obbefen.app.chats.media_preview;

import app.callbacks.FactoryDispatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelLazy;

import com.obbefen.app.core.util.AppUtils;

import kotlin.jvm.internal.Reflection;

import app.chat.ui.FragmentMenuProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.databinding.chat.MediaBinding;

import app.media.preview.MediaPreviewFragmentArgs;
import app.media.preview.MediaPreviewViewModel;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

import androidx.navigation.NavArgsLazy;

import app.chat.ChatTexts;

import app.login.ViewModelStoreProvider;
import app.login.ViewModelExtrasProvider;

import kotlin.LazyKt;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPreviewFragment extends Fragment implements androidx.core.view.MenuProvider {
    public final static int PAGE_DEFAULT = 0;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public MediaBinding binding;
    /**
     * Arguments are parsed from requireArguments on first access, which throws if the fragment has
     * no arguments.
     */
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(MediaPreviewFragmentArgs.class), this::requireArguments);
    public final Lazy previewViewModel$delegate;
    public final FragmentMenuProvider menuProvider;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lazy viewModel = this.previewViewModel$delegate;
        // First read of the lazy view model, so the model is created here, before any view exists.
        String fileSize = AppUtils.formatFileSize(((MediaPreviewViewModel)viewModel.getValue()).media.getSize());
        Toolbar toolbar = ChatTexts.findToolbar(this);
        if (toolbar != null) {
            // The subtitle is the file name followed by the formatted size in parentheses.
            toolbar.setSubtitle(((MediaPreviewViewModel)viewModel.getValue()).media.getFileName() + " (" + fileSize + ')');
        }

        View toolbarView = ChatTexts.findToolbar(this);
        if (toolbarView != null) {
            Context context = toolbarView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ActionBar supportActionBar;
            // The action bar is reached only when the toolbar's context is an AppCompatActivity.
            // With any other context the menu is not refreshed.
            if (context instanceof AppCompatActivity) {
                supportActionBar = ((AppCompatActivity)context).getSupportActionBar();
            } else {
                supportActionBar = null;
            }

            if (supportActionBar != null) {
                supportActionBar.invalidateOptionsMenu();
            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        MediaBinding inflated = (MediaBinding)DataBindingUtil.inflate(inflater, R.layout.media_preview_fragment, container, false, null);
        this.binding = inflated;
        Intrinsics.checkNotNull(inflated);
        // Binding to the view lifecycle stops bound observables from updating once the view is
        // destroyed while the fragment lives on.
        inflated.setLifecycleOwner(this.getViewLifecycleOwner());
        MediaBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        // The view model reaches the layout through the setUser binding variable.
        current.setUser((MediaPreviewViewModel)this.previewViewModel$delegate.getValue());
        ViewDataBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        View root = viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public MediaPreviewFragment() {
        kotlin.jvm.functions.Function0 factoryProducer = new FactoryDispatcher(14, this);
        // The fragment itself is the store owner, so the view model lives as long as this fragment
        // rather than the activity.
        final ViewModelStoreOwner ownerProducer = this;
        // NONE skips synchronisation; the lazy only ever returns this fragment.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> ownerProducer);
        previewViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediaPreviewViewModel.class), new ViewModelStoreProvider(owner, 4), new ViewModelExtrasProvider(owner, 4), factoryProducer);
        this.menuProvider = new FragmentMenuProvider(this, 2);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment no longer holds the destroyed view hierarchy.
        // onCreateView assigns a fresh one.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Added at RESUMED with the view lifecycle owner, so the download item appears only while
        // the view is resumed and is removed with the view.
        this.requireActivity().addMenuProvider(this.menuProvider, this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /** Download of the shown file. */
    @Override
    public final void onCreateMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.media_preview, menu);
    }

    @Override
    public final boolean onMenuItemSelected(android.view.MenuItem menuItem) {
        // Only the download item is handled; other ids return false so other providers can take
        // them.
        if (menuItem.getItemId() != R.id.media_preview_action_download) {
            return false;
        }
        com.obbefen.app.core.entity.Media media = ((MediaPreviewViewModel) this.previewViewModel$delegate.getValue()).media;
        // With no source URL nothing is enqueued, yet the item still counts as handled below.
        if (media.getSrc() != null) {
            // The download is titled with the file name, and its notification stays visible during
            // the download and after it completes.
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse(media.getSrc()))
                    .setTitle(media.getFileName())
                    .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((android.app.DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
        return true;
    }
}
