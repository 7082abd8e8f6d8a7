/*
 * Binds the login question layout to a LoginQuestionViewModel. The uiState flow drives the
 * question label and the included progress button, and the message flow drives the answer input.
 * Flow changes and setViewModel() only OR bits into mDirtyFlags under a lock and request a rebind.
 * executeBindings() then takes and clears the bits, reads only the sources whose bits are set, and
 * writes the matching views before running the button's bindings. The constructor's closing
 * invalidateAll() sets 0x10, and that first pass registers both flows and attaches the text
 * listener.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.databinding.ActionBinding;
import app.notifications.NotificationParams;
import app.login.question.LoginQuestionViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import com.google.android.material.textfield.TextInputEditText;
import com.obbefen.app.auth.login.question.LoginQuestionUiState;

import obbefen.com.textmagicmessenger.R;

public final class LoginQuestionBindingImpl extends LoginQuestionBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray sViewsWithIds;
    static {
        // progress_button is included inside the view at binding index 1 and is bound into slot 4
        // of the 12-slot array.
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                12);
        INCLUDES.setIncludes(
                1, new String[]{"progress_button"},
                new int[]{4},
                new int[]{R.layout.progress_button});
        // Views that have an id but no binding expression take slots 5 to 11; the constructor
        // passes slots 11 and 9 up as logoutLabel and sendEmailLabel.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_q_logo, 5);
        sViewsWithIds.put(R.id.login_q_wesent, 6);
        sViewsWithIds.put(R.id.login_q_answer_layout, 7);
        sViewsWithIds.put(R.id.login_q_didnot_receive, 8);
        sViewsWithIds.put(R.id.login_q_send_email, 9);
        sViewsWithIds.put(R.id.login_q_2factor_explanation, 10);
        sViewsWithIds.put(R.id.login_q_logout, 11);
    }
    /**
     * Passed to setTextWatcher() as the text-attribute-changed listener of answerInput, only
     * during a full rebind.
     */
    public final NotificationParams mCallback = new NotificationParams(10, this);
    /**
     * Starts with every bit set, until the constructor's invalidateAll() replaces it with 0x10.
     */
    public long mDirtyFlags = -1L;

    public LoginQuestionBindingImpl(View view) {
        this(view, mapBindings(null, view,
                12, INCLUDES, sViewsWithIds));
    }
    private LoginQuestionBindingImpl(View view, Object[] bindings) {
        // Slot 3 is the answer input, slot 4 is the included button, and slot 2 is questionLabel.
        super(null, view,
                (TextInputEditText) bindings[3],
                (ActionBinding) bindings[4],
                (TextView) bindings[11],
                (TextView) bindings[2],
                (TextView) bindings[9]
        );
        // Clears the plain view tags that mapBindings() used to locate the bound views.
        this.answerInput.setTag(null);
        // Link the included progress button back to this binding.
        ViewDataBinding includedBinding = this.progressButton;
        if (includedBinding != null) {
            setContainedBinding(includedBinding);
        }
        this.questionLabel.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so data binding lookups on
        // that view return it.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Bindings are pending while any bit is set here or while the included button has unrun
        // changes of its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x10, which every mask in executeBindings() contains, so all views
            // refresh.
            mDirtyFlags = 16L;
        }
        // The included binding is invalidated too, so executeBindingsOn() refreshes its views in
        // the same pass.
        progressButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is uiState and slot 2 is message, as registered in executeBindings(). Only
        // fieldId 0 sets a bit; any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUiState(fieldId);
            case 1 :
                return onChangeProgressButton(fieldId);
            case 2 :
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }
    /**
     * 0x1 selects the 0x19 branch, which refreshes the question label and the button.
     */
    public final boolean onChangeViewModelUiState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeProgressButton(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progressButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable can be set by id, so setViewModel() is the only way viewModel gets assigned.
        return false;
    }

    @Override
    public final void setViewModel(LoginQuestionViewModel viewModel) {
        // 0x8 makes executeBindings() read uiState and message again from the new view model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a change that arrives mid-pass
        // sets a fresh bit and gets its own later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableStateFlow ViewModelMessage = null;
        java.lang.String ViewModelMessageJavaLangStringEmpty = null;
        boolean longOld2Int0 = false;
        boolean viewModelUiStateIsFormValid = false;
        java.lang.String buttonGetStringProgressButtonJavaLangStringEmptyCommaStringXmlLoginLoggingXmlLoginLogsecureEmpty = null;
        java.lang.String ViewModelUiStateGetQuestionJavaLangStringEmpty = null;
        StateFlow ViewModelUiState = null;
        LoginQuestionViewModel viewModel = this.viewModel;

        // 0x1d combines uiState (0x1), message (0x4), the view model (0x8) and a full rebind
        // (0x10). If none of them is set, only the included button's bindings run.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        ViewModelUiState = viewModel.uiState;
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, ViewModelUiState);


                LoginQuestionUiState UiStateValue = null;
                if (ViewModelUiState != null) {
                    UiStateValue = (LoginQuestionUiState) ViewModelUiState.getValue();
                }


                // A null state leaves the answer invalid, logging-in false and the question null.
                // The button then shows auth_logsecure, its root view is disabled, and the label
                // gets null text.
                if (UiStateValue != null) {
                    boolean viewModelUiStateIsFormValid1 = UiStateValue.isAnswerValid();
                    viewModelUiStateIsFormValid = viewModelUiStateIsFormValid1;
                    boolean viewModelUiStateIsLoggingIn = UiStateValue.isLoggingIn();
                    longOld2Int0 = viewModelUiStateIsLoggingIn;
                    java.lang.String viewModelUiStateGetQuestion = UiStateValue.getQuestion();
                    ViewModelUiStateGetQuestionJavaLangStringEmpty = viewModelUiStateGetQuestion;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (longOld2Int0) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // For example, isLoggingIn() true picks login_loggingin, and false picks
                // auth_logsecure.
                buttonGetStringProgressButtonJavaLangStringEmptyCommaStringXmlLoginLoggingXmlLoginLogsecureEmpty = ((longOld2Int0) ? getRoot().getResources().getString(R.string.login_loggingin) : getRoot().getResources().getString(R.string.auth_logsecure));
            }
            // message is re-read when it changes (0x4), when the view model changes, or on a full
            // rebind. A uiState change alone leaves answerInput untouched, because 0x1 & 0x1c is
            // 0.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        ViewModelMessage = viewModel.message;
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 2, ViewModelMessage);


                if (ViewModelMessage != null) {
                    ViewModelMessageJavaLangStringEmpty = (String) ViewModelMessage.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.answerInput, ViewModelMessageJavaLangStringEmpty);
        }
        // The listener is attached only under 0x10, so a view model swap (0x8) does not attach it
        // again.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.answerInput, null, null, null, mCallback);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The enabled state of the button's root view follows isAnswerValid(), while
            // isLoggingIn() goes to the included binding's own setEnabled().
            this.progressButton.getRoot().setEnabled(viewModelUiStateIsFormValid);
            this.progressButton.setEnabled(longOld2Int0);
            this.progressButton.setText(buttonGetStringProgressButtonJavaLangStringEmptyCommaStringXmlLoginLoggingXmlLoginLogsecureEmpty);
            TextViewBindingAdapter.setText(this.questionLabel, ViewModelUiStateGetQuestionJavaLangStringEmpty);
        }
        // Runs the included binding's pending updates after its values were set above.
        executeBindingsOn(this.progressButton);
    }
}
