/*
 * Shows a confirmation dialog for unsubscribing or resubscribing a phone number. onCreate reads
 * the phone, the resubscribe flag and a request key from the arguments. onCreateDialog inflates
 * the data-binding layout and uses the flag to choose the title, text, checkbox visibility and
 * positive button. onCreateView returns that already inflated root, so it needs onCreateDialog to
 * have run first, and onDestroyView drops the binding.
 */
package com.obbefen.app.core.dialog;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import databinding.UnsubscribeDialogBinding;



import com.google.android.material.dialog.MaterialAlertDialogBuilder;



import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class UnsubscribeDialog
    extends DialogFragment {
    public static final int DEFAULT_REQUEST_CODE;
    public UnsubscribeDialogBinding binding;
    public String phone;
    public boolean resubscribe;
    /**
     * Used when the arguments lack request_key; onCreate applies the same fallback.
     */
    public String requestKey = "UnsubscribeDialog";

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the dialog builder attaches the root as its content
        // view.
        this.binding = (UnsubscribeDialogBinding) DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.unsubscribe_dialog, null, false);
        Intrinsics.checkNotNull(this.binding);
        this.binding.setPhone(this.phone);
        boolean resubscribe = this.resubscribe;
        // When resubscribe is true, the title, message and button all come from the resubscribe
        // strings; when it is false, the unsubscribe ones are used.
        int title = resubscribe ? R.string.resubscribe_dialog_title : R.string.unsubscribe_dialog_title;
        int message = resubscribe ? R.string.resubscribe_dialog_message : R.string.unsubscribe_dialog_message;
        int positiveButton = resubscribe ? R.string.resubscribe : R.string.unsubscribe;
        UnsubscribeDialogBinding dialogBinding = this.binding;
        Intrinsics.checkNotNull(dialogBinding);
        // The chosen message goes into timeView of the layout, not into the dialog's own message
        // slot.
        dialogBinding.timeView.setText(message);
        UnsubscribeDialogBinding checkBoxBinding = this.binding;
        Intrinsics.checkNotNull(checkBoxBinding);
        View checkBox = checkBoxBinding.checkBox;
        Intrinsics.checkNotNullExpressionValue(checkBox, "checkbox");
        // The checkbox appears only when unsubscribing.
        checkBox.setVisibility((!this.resubscribe) ? View.VISIBLE : View.GONE);
        // A theme id of 0 adds no override, so the theme comes from the context.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext(), 0);
        builder.setTitle(title);
        ViewDataBinding rootBinding = this.binding;
        Intrinsics.checkNotNull(rootBinding);
        builder.setView(rootBinding.getRoot());
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        // Only the positive button triggers UnsubscribeClickListener, which is given this
        // fragment.
        builder.setPositiveButton(positiveButton, new UnsubscribeClickListener(this));
        return builder.create();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ViewDataBinding rootBinding = this.binding;
        // Throws if onCreateDialog has not set the binding yet, or if onDestroyView has already
        // cleared it.
        Intrinsics.checkNotNull(rootBinding);
        View root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the binding does not keep the destroyed view alive.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ViewDataBinding lifecycleBinding = this.binding;
        Intrinsics.checkNotNull(lifecycleBinding);
        // Lets LiveData-backed expressions in the layout update only while the view's lifecycle is
        // active.
        lifecycleBinding.setLifecycleOwner(this.getViewLifecycleOwner());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Missing arguments fall back to an empty bundle
        BaseBundle phoneArguments = getArguments();
        // Each key calls getArguments() again. A missing key gives a null phone, resubscribe set
        // to false, or the default request key.
        this.phone = (phoneArguments == null ? new Bundle() : phoneArguments).getString("phone");
        BaseBundle resubscribeArguments = getArguments();
        this.resubscribe = (resubscribeArguments == null ? new Bundle() : resubscribeArguments).getBoolean("resubscribe");
        BaseBundle requestKeyArguments = getArguments();
        String string = (requestKeyArguments == null ? new Bundle() : requestKeyArguments).getString("request_key", "UnsubscribeDialog");
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        this.requestKey = string;
    }
}
