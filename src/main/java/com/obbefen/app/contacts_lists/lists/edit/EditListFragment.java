package com.obbefen.app.contacts_lists.lists.edit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.d_2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.o_2;
import androidx.fragment.app.t1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.w1_2;

import app.binding.AttachmentInputBinding;
import app.callbacks.FactoryDispatcher;
import app.chat.ui.FragmentMenuProvider;
import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;
import app.results.ActivityResultHandler;
import app.ui.base.BaseStateFragment;
import app.viewmodel.OwnerProducer;

import be.s_2;

import com.google.android.material.textfield.TextInputLayout;

import editlist.EditListClickListener;
import editlist.EditListFragmentArgs;
import editlist.EditListViewModel;
import editlist.ViewLifecycleCollector;

import ke.a0_2;

import kotlin.Pair;
import od.g_2;

import p1.i_2;

import obbefen.com.textmagicmessenger.R;

import w6.c_2;

/**
 * Creates a new list or edits an existing one, depending on listId.
 */
public final class EditListFragment extends BaseStateFragment {
    public static final int initialState;
    public AttachmentInputBinding binding;
    public final i_2 navArgsLazy = new i_2(s_2.a(EditListFragmentArgs.class), new t1_2(this, 20));
    public final w1_2 viewModelLazy;
    public final ActivityResultLauncher activityResultLauncher;
    public final FragmentMenuProvider menuProvider;

    static {
        initialState = 0;
    }

    /**
     * The store and extras providers share one lazy owner, so both resolve the view model against
     * the same owner.
     */
    public EditListFragment() {
        FactoryDispatcher factory = new FactoryDispatcher(24, this);
        t1_2 ownerProducer = new t1_2(this, 21);
        Pair lazy = b3.f_2.l0(g_2.NONE, new OwnerProducer(ownerProducer, 9));
        this.viewModelLazy = n.f_2.e(this, s_2.a(EditListViewModel.class), new ViewModelStoreProvider(lazy, 7), new ViewModelExtrasProvider(lazy, 7), factory);
        // Registered during construction, which registerForActivityResult requires.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new e.e_2(), new ActivityResultHandler(24, this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.activityResultLauncher = registerForActivityResult;
        this.menuProvider = new FragmentMenuProvider(this, 14);
    }

    @Override
    public final EditListViewModel createViewModel() {
        return (EditListViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        AttachmentInputBinding inflated = (AttachmentInputBinding) o_2.j(layoutInflater, R.layout.edit_list_fragment, viewGroup, false, null);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        inflated.s(getViewLifecycleOwner());
        AttachmentInputBinding attachmentInputBinding = this.binding;
        // Each read of binding is guarded, and the null branch always ends by throwing.
        if (attachmentInputBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        attachmentInputBinding.setViewModel(createViewModel());
        AttachmentInputBinding attachmentInputBinding2 = this.binding;
        if (attachmentInputBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        attachmentInputBinding2.previewContainer.setOnClickListener(new EditListClickListener(this, 0));
        // A negative list id means a new list is being created
        int titleRes = ((EditListFragmentArgs) this.navArgsLazy.getValue()).listId < 0 ? R.string.list_create_title : R.string.list_edit_title;
        // listId 0 counts as an existing list and gets the edit title. Only negative ids get the
        // create title.
        Toolbar toolbar = u6.i_2.P0(this);
        if (toolbar != null) {
            toolbar.setTitle(getString(titleRes));
        }
        o_2 rootBinding = this.binding;
        if (rootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View root = rootBinding.e;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AttachmentInputBinding attachmentInputBinding3 = this.binding;
        if (attachmentInputBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextInputLayout textInputLayout = attachmentInputBinding3.textInputLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "textInputLayout");
        u6.i_2.x0(textInputLayout, u6.i_2.z(this, 8.0F, false), null);
        // Taps on the root use index 1 of the shared listener, and the preview container uses
        // index 0.
        root.setOnClickListener(new EditListClickListener(this, 1));
        // Posted so it runs after onCreateView returns and the root is attached.
        root.post(new d_2(26, this));
        return root;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied here and again in onViewCreated. onCreate does not rerun when the view is
        // rebuilt from the back stack.
        Toolbar toolbar = u6.i_2.P0(this);
        if (toolbar != null) {
            u6.i_2.v0(toolbar);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Toolbar toolbar = u6.i_2.P0(this);
        if (toolbar != null) {
            u6.i_2.v0(toolbar);
        }
        // Shown only while RESUMED, and removed with the view.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // Collection is tied to the view lifecycle owner rather than the fragment.
        BuildersKt.launch(a0_2.i(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCollector(this, null));
    }
}
