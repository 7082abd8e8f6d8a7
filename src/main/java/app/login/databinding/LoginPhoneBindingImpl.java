/*
 * Binds a login screen layout to a LoginPhoneViewModel. Four text inputs follow four
 * MutableStateFlow fields of the view model, the included progress_button binding follows its UI
 * state flow, and a hint label shows its plain phone field. Flow changes and setViewModel() only
 * OR bits into mDirtyFlags under a lock and request a rebind. executeBindings() later takes and
 * clears those bits, re-reads only the sources whose bits are set, and writes only the matching
 * views. The constructor must end with invalidateAll(), because that first pass registers the
 * flows and attaches the text listeners.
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
import loginphone.LoginPhoneViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import com.obbefen.app.auth.login.phone.LoginPhoneUiState;
import com.obbefen.app.core.widget.PasteEditText;

import obbefen.com.textmagicmessenger.R;

public final class LoginPhoneBindingImpl extends ChangePasswordBinding {

    /**
     * Describes the single include: progress_button sits inside the view at binding index 1, and
     * its binding is stored in slot 7 of the 18-slot array.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray sViewsWithIds;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                18);
        INCLUDES.setIncludes(
                1, new String[]{"progress_button"},
                new int[]{7},
                new int[]{R.layout.progress_button});
        // Views that have an id but no binding expression take slots 8 to 17 so that mapBindings()
        // collects them as well; the constructor passes slots 14, 15 and 17 up to the parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_phone_logo, 8);
        sViewsWithIds.put(R.id.login_phone_wesent, 9);
        sViewsWithIds.put(R.id.login_phone_please_enter, 10);
        sViewsWithIds.put(R.id.login_phone_digits_container, 11);
        sViewsWithIds.put(R.id.login_phone_didnot_receive, 12);
        sViewsWithIds.put(R.id.login_another_actions, 13);
        sViewsWithIds.put(R.id.login_phone_send_sms, 14);
        sViewsWithIds.put(R.id.login_phone_answer, 15);
        sViewsWithIds.put(R.id.login_phone_2factor_explanation, 16);
        sViewsWithIds.put(R.id.login_phone_logout, 17);
    }
    /**
     * Each input gets one listener, passed to setTextWatcher() as its last argument, the
     * text-attribute-changed listener, during a full rebind. Within each class the two instances
     * are built with 0 and 1.
     */
    public final PasswordFieldListener mCallbackOne = new PasswordFieldListener(this, 0);
    public final ConfirmFieldListener mCallbackTwo = new ConfirmFieldListener(this, 0);
    public final PasswordFieldListener mCallbackThree = new PasswordFieldListener(this, 1);
    public final ConfirmFieldListener mCallbackFour = new ConfirmFieldListener(this, 1);
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() then replaces it with the
     * full-rebind bit alone.
     */
    public long mDirtyFlags = -1L;

    public LoginPhoneBindingImpl(View view) {
        // Walks the inflated view tree once and returns 18 views or bindings, indexed as INCLUDES
        // and sViewsWithIds lay out; the private constructor then picks them by index.
        this(view, mapBindings(null, view,
                18, INCLUDES, sViewsWithIds));
    }
    private LoginPhoneBindingImpl(View view, Object[] bindings) {
        super(null, view,
                (TextView) bindings[15],
                (PasteEditText) bindings[3],
                (PasteEditText) bindings[4],
                (PasteEditText) bindings[5],
                (PasteEditText) bindings[6],
                (ActionBinding) bindings[7],
                (TextView) bindings[17],
                (TextView) bindings[2],
                (TextView) bindings[14]
        );
        // Clears the plain view tags that mapBindings() used to locate the bound views.
        this.confirmPasswordInput.setTag(null);
        this.codeInput.setTag(null);
        this.newPasswordInput.setTag(null);
        this.passwordInput.setTag(null);
        // Link the included progress button back to this binding.
        ViewDataBinding includedBinding = this.submitButton;
        if (includedBinding != null) {
            setContainedBinding(includedBinding);
        }
        this.hintView.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so data binding lookups on
        // that view return it.
        view.setTag(R.id.dataBinding, this);
        // Must run after every field is assigned: it sets the full-rebind bit and schedules the
        // first executeBindings().
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Bindings are pending while any bit is still set here or while the included button has
        // unrun changes of its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (submitButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask that executeBindings() tests, and it is the only bit that
            // attaches the text listeners.
            mDirtyFlags = 128L;
        }
        // The included binding is invalidated too, so executeBindingsOn() at the end of the pass
        // refreshes the button's own views.
        submitButton.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a flow was registered under in executeBindings(), and each
        // handled slot sets one bit. For example, slot 3 sets 0x8, which selects the 0xc8 branch
        // that rewrites passwordInput. Only fieldId 0 sets a bit; any other id returns false, so
        // no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhone(fieldId);
            case 1 :
                return onChangeViewModelSigning(fieldId);
            case 2 :
                return onChangeViewModelFlow(fieldId);
            case 3 :
                return onChangeViewModelPhoneNumber(fieldId);
            case 4 :
                return onChangeViewModelAnswer(fieldId);
            case 5 :
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }
    /**
     * 0x1 is the bit for the passwordState flow in slot 0, whose value is shown in
     * confirmPasswordInput.
     */
    public final boolean onChangeViewModelPhone(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x2 is the bit for uiStateFlow in slot 1 and refreshes only the submit button.
     */
    public final boolean onChangeViewModelSigning(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x4 is the bit for codeState in slot 2, which is written to newPasswordInput.
     */
    public final boolean onChangeViewModelFlow(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x8 is the bit for usernameState in slot 3, which is written to passwordInput.
     */
    public final boolean onChangeViewModelPhoneNumber(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x10 is the bit for phoneState in slot 4, which is written to codeInput.
     */
    public final boolean onChangeViewModelAnswer(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included binding receives the same owner, so both bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        submitButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable can be set by id, so setViewModel() is the only way viewModel gets assigned
        // here.
        return false;
    }

    @Override
    public final void setViewModel(LoginPhoneViewModel viewModel) {
        // Bit 0x40 makes executeBindings() read every state holder again from the new view model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a change that arrives mid-pass
        // sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableStateFlow ViewModelPhone = null;
        LoginPhoneViewModel viewModel = this.viewModel;
        java.lang.String ViewModelPhoneJavaLangStringEmpty = null;
        java.lang.String ViewModelFlowJavaLangStringEmpty = null;
        java.lang.String phone = null;
        boolean longOld8Int0 = false;
        java.lang.String buttonGetStringSubmitButtonJavaLangStringEmptyCommaStringXmlLoginLoggingXmlLoginLogsecureEmpty = null;
        java.lang.String ViewModelAnswerJavaLangStringEmpty = null;
        StateFlow ViewModelFlow = null;
        boolean longOld8Boolean1 = false;
        java.lang.String ViewModelPhoneNumberJavaLangStringEmpty = null;
        MutableStateFlow ViewModelAnswer = null;
        MutableStateFlow ViewModelPhoneNumber = null;

        // 0xdf covers every source bit read below plus 0x40 and 0x80. When none of them is set, no
        // view is written and only the included button's bindings run.
        if ((dirtyFlags & 0xdfL) != 0) {


            // With a null view model the flow stays null, the registration for its slot is
            // dropped, and the input's text is later set to null.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        ViewModelPhone = viewModel.passwordState;
                    }
                    // Slot 0 here matches case 0 in onFieldChange(), which sets 0x1.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, ViewModelPhone);


                if (ViewModelPhone != null) {
                    ViewModelPhoneJavaLangStringEmpty = (String) ViewModelPhone.getValue();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (viewModel != null) {
                        ViewModelFlow = viewModel.uiStateFlow;
                    }
                    // Slot 1 matches case 1 in onFieldChange(), which sets 0x2.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 1, ViewModelFlow);


                LoginPhoneUiState FlowValue = null;
                if (ViewModelFlow != null) {
                    FlowValue = (LoginPhoneUiState) ViewModelFlow.getValue();
                }


                // A null UI state leaves both flags false, so the button shows auth_logsecure and
                // its root view is disabled.
                if (FlowValue != null) {
                    boolean viewModelIsSigning = FlowValue.isSigning();
                    longOld8Int0 = viewModelIsSigning;
                    boolean viewModelIsInputCodeValid = FlowValue.isInputCodeValid();
                    longOld8Boolean1 = viewModelIsInputCodeValid;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (longOld8Int0) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // For example, isSigning() true picks the login_loggingin string and false picks
                // auth_logsecure.
                buttonGetStringSubmitButtonJavaLangStringEmptyCommaStringXmlLoginLoggingXmlLoginLogsecureEmpty = ((longOld8Int0) ? getRoot().getResources().getString(R.string.login_loggingin) : getRoot().getResources().getString(R.string.auth_logsecure));
            }
            // phone is a plain field with no registration, so a new value reaches hintView only
            // when 0x40 or 0x80 is set.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        phone = viewModel.phone;
                    }


            }
            // Registered in slot 2, matching case 2 in onFieldChange(), which sets 0x4.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        ViewModelAnswer = viewModel.codeState;
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 2, ViewModelAnswer);


                if (ViewModelAnswer != null) {
                    ViewModelAnswerJavaLangStringEmpty = (String) ViewModelAnswer.getValue();
                }
            }
            // Registered in slot 3, matching case 3 in onFieldChange(), which sets 0x8.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        ViewModelPhoneNumber = viewModel.usernameState;
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 3, ViewModelPhoneNumber);


                if (ViewModelPhoneNumber != null) {
                    ViewModelPhoneNumberJavaLangStringEmpty = (String) ViewModelPhoneNumber.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // ViewModelAnswer is reused here for phoneState in slot 4 (bit 0x10). Its
                        // value goes into ViewModelFlowJavaLangStringEmpty and from there to
                        // codeInput.
                        ViewModelAnswer = viewModel.phoneState;
                    }
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 4, ViewModelAnswer);


                if (ViewModelAnswer != null) {
                    ViewModelFlowJavaLangStringEmpty = (String) ViewModelAnswer.getValue();
                }
            }
        }
        // Each write below uses the same mask as the read that produced its value. A view is
        // therefore rewritten only when its own source changed, the view model changed, or a full
        // rebind is pending.
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, ViewModelPhoneNumberJavaLangStringEmpty);
        }
        // The listeners are attached only under the full-rebind bit 0x80, not on a view model swap
        // (0x40), so they are set once per invalidateAll().
        if ((dirtyFlags & 0x80L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, mCallbackOne);
            TextViewBindingAdapter.setTextWatcher(this.confirmPasswordInput, null, null, null, mCallbackTwo);
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, null, mCallbackThree);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, null, null, null, mCallbackFour);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.confirmPasswordInput, ViewModelPhoneJavaLangStringEmpty);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.codeInput, ViewModelFlowJavaLangStringEmpty);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.newPasswordInput, ViewModelAnswerJavaLangStringEmpty);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The enabled state of the button's root view follows isInputCodeValid(), while
            // isSigning() goes to the included binding's own setEnabled().
            this.submitButton.getRoot().setEnabled(longOld8Boolean1);
            this.submitButton.setEnabled(longOld8Int0);
            this.submitButton.setText(buttonGetStringSubmitButtonJavaLangStringEmptyCommaStringXmlLoginLoggingXmlLoginLogsecureEmpty);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.hintView, phone);
        }
        // Runs the included binding's pending work in the same pass, after its values were set
        // above.
        executeBindingsOn(this.submitButton);
    }
}
