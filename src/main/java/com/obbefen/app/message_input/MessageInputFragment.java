/*
 * Hosts the message composer. onCreateView inflates the data-bound layout and attaches the lazily
 * created view model and attachment adapter. It also wires the send and attach buttons and a text
 * watcher, and sizes the buttons from the text field's line height. MMS mode is carried across
 * recreation: it is written in onSaveInstanceState and pushed back into the view model in
 * onCreate. Input from other screens arrives through an activity-result launcher registered in the
 * constructor and fragment-result listeners registered in onCreate, while onViewCreated launches a
 * coroutine scoped to each view.
 */
package com.obbefen.app.message_input;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import animation.AnimatorUpdateHandler;

import app.location.observers.BaseFragment;

import app.databinding2.ChatInputBinding;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlinx.coroutines.BuildersKt;

import androidx.fragment.app.FragmentKt;

import app.message_input.internal.AttachmentAdapter;
import app.message_input.internal.AttachmentOptionsHandler;
import app.message_input.internal.MessageInputAction;
import app.message_input.internal.MessageInputClickListener;
import app.message_input.internal.MessageInputResultHandler;
import app.message_input.internal.MessageInputUiState;
import app.message_input.internal.MessageInputViewModel;
import app.message_input.internal.MinHeightUpdater;
import app.message_input.internal.ViewLifecycleCollector;

import java.util.WeakHashMap;

import kotlin.Lazy;

import listeners.LayoutChangeListener;
import listeners.MessageTextWatcher;

import androidx.lifecycle.LifecycleOwnerKt;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.ViewCompat;

public final class MessageInputFragment extends BaseFragment {
    public static final int $stable = 0;
    public static final int REQUEST_NONE = 0, FRAGMENT_RESULT_LISTENERS = 0;

    /**
     * Created on the first createViewModel() call and then cached, so getMaxAttachmentSize,
     * onSaveInstanceState and the binding all share one view model instance.
     */
    public final Lazy viewModelLazy;

    /**
     * Created once and cached, so the same adapter instance is set on each new RecyclerView in
     * onCreateView after onDestroyView has detached it.
     */
    public final Lazy adapterLazy;

    /**
     * One 150 ms animator serves every view: onCreateView adds an update listener each time and
     * onDestroyView removes all of them, so listeners do not pile up across view recreations.
     */
    public final ValueAnimator animator;

    public final String templateKey;

    public final String fieldKey;

    public ChatInputBinding binding;

    /**
     * onCreate gives each key resultHandler as its listener on the activity's FragmentManager; the
     * first two strings repeat fieldKey and templateKey.
     */
    public final String[] resultKeys;

    public final ActivityResultLauncher activityResultLauncher;

    public final MessageInputResultHandler resultHandler;

    public MessageInputFragment() {
        this.viewModelLazy = kotlin.LazyKt.lazy(new MessageInputAction(this, 5));
        this.adapterLazy = kotlin.LazyKt.lazy(new MessageInputAction(this, 0));
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(150L);
        this.animator = valueAnimator;
        this.templateKey = "choose_template_key";
        this.fieldKey = "choose_field_key";
        this.resultKeys = new String[]{"choose_field_key", "choose_template_key", "ScheduleDialog", "MessagePreviewFragment"};
        // Registration happens in the constructor because AndroidX requires it before the fragment
        // reaches CREATED; calling it from onCreateView would throw IllegalStateException.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MessageInputResultHandler(this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.activityResultLauncher = registerForActivityResult;
        // This handler is a separate instance from the one passed to the launcher above, and it
        // serves the fragment-result listeners registered in onCreate.
        this.resultHandler = new MessageInputResultHandler(this);
    }

    // Attachment size limit in bytes, smaller in MMS mode.
    public final long getMaxAttachmentSize() {
        // Reads the current state value on each call, so a mode switch takes effect on the next
        // call: 256000 bytes (250 KiB) when mmsMode is true, and 10485760 bytes (10 MiB)
        // otherwise.
        return ((MessageInputUiState) createViewModel().state.getValue()).mmsMode ? 256000L : 10485760L;
    }

    @Override
    public final MessageInputViewModel createViewModel() {
        return (MessageInputViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ChatInputBinding inflate = (ChatInputBinding) androidx.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.message_input_fragment, viewGroup, false);
        this.binding = inflate;
        Intrinsics.checkNotNull(inflate);
        // The binding's LiveData observes the view lifecycle rather than the fragment's, so its
        // observers stop when this view is destroyed even while the fragment lives on.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        ChatInputBinding chatInputBinding = this.binding;
        Intrinsics.checkNotNull(chatInputBinding);
        chatInputBinding.setViewModel(createViewModel());
        ChatInputBinding chatInputBinding2 = this.binding;
        Intrinsics.checkNotNull(chatInputBinding2);
        chatInputBinding2.sendButton.setOnClickListener(new MessageInputClickListener(this, 0));
        ChatInputBinding chatInputBinding3 = this.binding;
        Intrinsics.checkNotNull(chatInputBinding3);
        chatInputBinding3.attachButton.setOnClickListener(new MessageInputClickListener(this, 1));
        ChatInputBinding chatInputBinding4 = this.binding;
        Intrinsics.checkNotNull(chatInputBinding4);
        chatInputBinding4.recyclerView.setAdapter((AttachmentAdapter) this.adapterLazy.getValue());
        ChatInputBinding chatInputBinding5 = this.binding;
        Intrinsics.checkNotNull(chatInputBinding5);
        TextView textView = chatInputBinding5.messageInput;
        Intrinsics.checkNotNullExpressionValue(textView, "messageEditText");
        textView.addTextChangedListener(new MessageTextWatcher(4, this));
        this.animator.addUpdateListener(new AnimatorUpdateHandler(3, this));
        ChatInputBinding chatInputBinding6 = this.binding;
        Intrinsics.checkNotNull(chatInputBinding6);
        View textInputLayout = chatInputBinding6.messageLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "messageTextInputLayout");
        // Line height can only be measured after layout, so if the text layout has not been laid
        // out or has a layout pending, the measurement moves to a layout-change listener.
        if (!ViewCompat.isLaidOut(textInputLayout) || textInputLayout.isLayoutRequested()) {
            textInputLayout.addOnLayoutChangeListener(new LayoutChangeListener(4, this));
        } else {
            ChatInputBinding chatInputBinding7 = this.binding;
            Intrinsics.checkNotNull(chatInputBinding7);
            int height = chatInputBinding7.messageLayout.getHeight();
            ChatInputBinding chatInputBinding8 = this.binding;
            Intrinsics.checkNotNull(chatInputBinding8);
            // Integer division of the layout height by the current line count, so the count must
            // be at least 1; for example, 120 px over 2 lines gives 60, and 125 px over 2 lines
            // gives 62.
            int lineHeight = height / chatInputBinding8.messageInput.getLineCount();
            ChatInputBinding chatInputBinding9 = this.binding;
            Intrinsics.checkNotNull(chatInputBinding9);
            AppCompatImageView appCompatImageView = chatInputBinding9.sendButton;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "sendTextView");
            // A 0 ms post runs the update on a later main-thread pass, after the current inflation
            // finishes; the two posts differ only in the target view and the final argument, 0 or
            // 1.
            androidx.core.view.ViewKt.postDelayed(appCompatImageView, 0L, new MinHeightUpdater(this, lineHeight, 0));
            ChatInputBinding chatInputBinding10 = this.binding;
            Intrinsics.checkNotNull(chatInputBinding10);
            AppCompatImageView appCompatImageView2 = chatInputBinding10.attachButton;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "optionsImageView");
            androidx.core.view.ViewKt.postDelayed(appCompatImageView2, 0L, new MinHeightUpdater(this, lineHeight, 1));
        }
        ChatInputBinding chatInputBinding11 = this.binding;
        Intrinsics.checkNotNull(chatInputBinding11);
        View root = chatInputBinding11.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // super runs first so the base state is saved before the MMS flag is added under
        // extra_mms_mode, the key onCreate reads back.
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("extra_mms_mode", ((MessageInputUiState) createViewModel().state.getValue()).mmsMode);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bundle is null on first creation, so the view model keeps its own default; on
        // recreation, getBoolean returns false if the key is absent.
        if (bundle != null) {
            createViewModel().setMms(bundle.getBoolean("extra_mms_mode"));
        }
        // Listeners go on the activity's support FragmentManager with this fragment as lifecycle
        // owner, so they are removed when the fragment is destroyed; a new listener for a key
        // replaces any earlier one for that key on that manager.
        for (String str : this.resultKeys) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    supportFragmentManager.setFragmentResultListener(str, this, this.resultHandler);
                }
            }
        }
        // Unlike the keys above, UploadFileDialog is registered through the fragment-ktx helper,
        // which uses this fragment's parent FragmentManager instead of the activity's.
        FragmentKt.setFragmentResultListener(this, "UploadFileDialog", new AttachmentOptionsHandler(this, 2));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // The view owner's lifecycle scope cancels this coroutine when the view is destroyed, so
        // each onViewCreated starts a fresh collector for the new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCollector(this, null));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        RecyclerView recyclerView;
        super.onDestroyView();
        // Removes the listener added in onCreateView, while the animator itself is kept for the
        // next view.
        this.animator.removeAllUpdateListeners();
        ChatInputBinding chatInputBinding = this.binding;
        if (chatInputBinding != null) {
            recyclerView = chatInputBinding.recyclerView;
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            // Detaching lets the cached adapter drop the destroyed RecyclerView before it is set
            // on the next one.
            recyclerView.setAdapter(null);
        }
        // After this, any binding access that goes through Intrinsics.checkNotNull fails until the
        // next onCreateView.
        this.binding = null;
    }

    @Override
    public boolean isBackPressEnabled() {
        // No BaseFragment back callback: the composer sits inside a chat or the new-message screen, which handle back.
        return false;
    }
}
