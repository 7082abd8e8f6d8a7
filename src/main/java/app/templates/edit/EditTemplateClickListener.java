/*
 * One click listener class serves three controls of the template editor. The action code fixed at
 * construction picks the behavior. Code 0 opens the field-picker dialog, code 1 hides the soft
 * keyboard, and any other code asks the editor's view model to start saving.
 */
package app.templates.edit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.obbefen.app.customfields.choosefield.ChooseFieldDialog;
import com.obbefen.app.templates.edit.EditTemplateFragment;

import androidx.core.os.BundleKt;
import util.UiHelpers;
import kotlin.Pair;

public final class EditTemplateClickListener implements View.OnClickListener {
    /**
     * 0 opens the field picker, 1 hides the keyboard, and every other value saves.
     */
    public final int action;
    public final EditTemplateFragment fragment;

    public EditTemplateClickListener(EditTemplateFragment editTemplateFragment, int action) {
        this.action = action;
        this.fragment = editTemplateFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                FragmentManager parentFragmentManager = this.fragment.getParentFragmentManager();
                Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "getParentFragmentManager(...)");
                ChooseFieldDialog chooseFieldDialog = new ChooseFieldDialog();
                // The extra_from_nav flag is put in first and the dialog's own arguments are
                // merged over it. A key the dialog already carries would therefore win. A dialog
                // with no arguments is merged as an empty Bundle.
                Bundle bundle = BundleKt.bundleOf(new Pair("extra_from_nav", Boolean.FALSE));
                Bundle arguments = chooseFieldDialog.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                bundle.putAll(arguments);
                chooseFieldDialog.setArguments(bundle);
                // The tag names this dialog inside the parent fragment manager.
                chooseFieldDialog.show(parentFragmentManager, "ChooseFieldDialog");
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Activity activity = this.fragment.getActivity();
                // With no host activity, or nothing focused, null is passed to the helper.
                UiHelpers.hideKeyboard(this.fragment, activity != null ? activity.getCurrentFocus() : null);
                return;
            }
            default:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                this.fragment.getViewModel().startSave();
                return;
        }
    }
}
