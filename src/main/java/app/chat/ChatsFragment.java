/*
 * Fragment for one chat list, its variant taken from the "extra_type" argument. onCreate resolves
 * type and notifyKey and installs ChatsDialogLambda callbacks on the view model. onViewCreated
 * then registers the result listener for notifyKey. The view model and adapter are both lazy and
 * both read type, so neither may be touched before onCreate sets it. The constructor also launches
 * LifecycleCreatedJob in the lifecycle scope.
 */
package app.chat;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.list.PagingAdapter;
import app.results.FragmentResultLambda;
import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;
import java.util.List;
import obbefen.com.textmagicmessenger.R;

public final class ChatsFragment extends BaseSearchFragment<app.chat.ChatItemState> {

    /**
     * Always 0; the dialog lambdas read it.
     */
    public static final int requestCode;

    public java.lang.String type;

    /**
     * Built as "ChatsFragment:" + type + ":notify", for example
     * "ChatsFragment:type_active:notify". Each list type therefore gets its own result key.
     */
    public java.lang.String notifyKey;

    public FragmentResultLambda onFragmentResultListener;

    /**
     * Lazily created ChatsViewModel.
     */
    public final kotlin.Lazy viewModelLazy;

    /**
     * Lazily created list adapter.
     */
    public final kotlin.Lazy adapterLazy;

    public final boolean paginated;

    public final int emptyIconRes;

    static {
        requestCode = 0;
    }

    public ChatsFragment() {
        super();
        // Id 8 falls to invoke's default branch, which asks AppHelper for the view model.
        this.viewModelLazy = kotlin.LazyKt.lazy(new app.chat.ChatsDialogLambda(this, 8));
        // Id 0 builds a ChatItemAdapter whose search mode follows type.
        this.adapterLazy = kotlin.LazyKt.lazy(new app.chat.ChatsDialogLambda(this, 0));
        this.paginated = true;
        this.emptyIconRes = R.drawable.ic_chats_empty_48;
        // Launched from the constructor, so the job is bound to the fragment's lifecycle scope
        // from creation onward.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.chat.LifecycleCreatedJob(this, null));
    }

    @java.lang.Override
    public final PagingAdapter getAdapter() {
        return ((app.chat.ChatItemAdapter) (adapterLazy.getValue()));
    }

    @java.lang.Override
    public final java.lang.Integer getEmptyIconRes() {
        return emptyIconRes;
    }

    @java.lang.Override
    public final java.lang.String getEmptySubtitle() {
        java.lang.String string = requireContext().getString(R.string.chats_placeholder_subtitle);
        return string;
    }

    @java.lang.Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        java.lang.String typeValue = "type_active";
        super.onCreate(savedInstanceState);
        android.os.Bundle arguments = getArguments();
        // No arguments bundle, no "extra_type" key and a null stored value all resolve to
        // "type_active".
        java.lang.String argument = arguments == null ? null : arguments.getString("extra_type", "type_active");
        type = argument == null ? typeValue : argument;
        notifyKey = "ChatsFragment:" + type + ":notify";
        onFragmentResultListener = new FragmentResultLambda(21, this);
        // The first viewModel() call here forces the lazy, which is why type is assigned above
        // first.
        viewModel().notifyAction = new app.chat.ChatsDialogLambda(this, 2);
        viewModel().closeAction = new app.chat.ChatsDialogLambda(this, 3);
        viewModel().reopenAction = new app.chat.ChatsDialogLambda(this, 4);
        viewModel().deleteAction = new app.chat.ChatsDialogLambda(this, 5);
    }

    @java.lang.Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity or fragment manager, no result listener is registered and dialog
        // results for notifyKey are not received.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        java.lang.String key0 = notifyKey;
        if (key0 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notifyKey");
            throw null;
        }
        // The loop runs once, over a one-element list holding notifyKey.
        for (java.lang.String key : (List<java.lang.String>) kotlin.collections.CollectionsKt.listOf(key0)) {
            androidx.lifecycle.LifecycleOwner owner = getViewLifecycleOwner();
            FragmentResultLambda listener = onFragmentResultListener;
            if (listener == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onFragmentResultListener");
                throw null;
            }
            // Bound to the view lifecycle owner, so the listener goes away with the view and is
            // registered again on each onViewCreated.
            fragmentManager.setFragmentResultListener(key, owner, listener);
        }
    }

    @java.lang.Override
    public final java.lang.String getEmptyTitle() {
        java.lang.String string = requireContext().getString(R.string.chats_placeholder_title);
        return string;
    }

    @java.lang.Override
    public final BaseStateViewModel getSearchState() {
        return viewModel();
    }

    @java.lang.Override
    public final boolean isRefreshEnabled() {
        // Pull-to-refresh follows paginated, which the constructor sets to true.
        return paginated;
    }

    @java.lang.Override
    public final app.chat.ChatsViewModel createViewModel() {
        // createViewModel, viewModel and getViewModel all return the same cached instance from the
        // lazy.
        return ((app.chat.ChatsViewModel) (viewModelLazy.getValue()));
    }

    public final app.chat.ChatsViewModel viewModel() {
        return createViewModel();
    }

    public final app.chat.ChatsViewModel getViewModel() {
        return createViewModel();
    }
}
