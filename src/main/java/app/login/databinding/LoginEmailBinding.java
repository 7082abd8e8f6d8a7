/*
 * Binds a six-digit code screen to an auth view model: eight observable slots feed a single
 * dirty-bit word, and executeBindings turns those bits into text and button updates. Flow
 * emissions and include changes enter through onFieldChange, which sets one bit per slot;
 * setViewModel adds 0x100 and invalidateAll sets 0x200. executeBindings snapshots and clears the
 * bits, reads only the flows whose own bit or the model or full-rebind bit is set, re-registers
 * those flows, and then writes the matching views. The included progress button is invalidated,
 * given the lifecycle owner and executed alongside this binding.
 */
package app.login.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obbefen.app.auth.login.email.LoginEmailUiState;
import com.obbefen.app.core.widget.PasteEditText;

import app.databinding.ActionBinding;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.auth3.LoginViewModel;

import obbefen.com.textmagicmessenger.R;

public final class LoginEmailBinding extends LoginEmailBindingBase {
    /**
     * Eighteen view slots are mapped; slot 1 hosts the progress_button include, whose binding
     * lands in slot 9.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(18);
    /**
     * Views with no binding expressions, located by id into slots 10 to 17.
     */
    public static final SparseIntArray VIEW_IDS;
    /**
     * Watchers for the six digit inputs, created once and attached in executeBindings only when
     * the full-rebind bit 0x200 is set.
     */
    public final LoginEmailOddDigitListener firstDigitListener = new LoginEmailOddDigitListener(this, 0);
    public final LoginEmailEvenDigitListener secondDigitListener = new LoginEmailEvenDigitListener(this, 0);
    public final LoginEmailOddDigitListener thirdDigitListener = new LoginEmailOddDigitListener(this, 1);
    public final LoginEmailEvenDigitListener fourthDigitListener = new LoginEmailEvenDigitListener(this, 1);
    public final LoginEmailOddDigitListener fifthDigitListener = new LoginEmailOddDigitListener(this, 2);
    public final LoginEmailEvenDigitListener sixthDigitListener = new LoginEmailEvenDigitListener(this, 2);
    /**
     * Bits: 1 passwordState, 2 emailState, 4 statusState, 8 uiStateFlow, 0x10 codeState, 0x20
     * usernameState, 0x40 progress include, 0x80 tokenState, 0x100 view model, 0x200 full rebind.
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x200.
     */
    public long mDirtyFlags = -1L;

    static {
        INCLUDES.setIncludes(1, new String[]{"progress_button"}, new int[]{9}, new int[]{R.layout.progress_button});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.login_email_logo, 10);
        VIEW_IDS.put(R.id.login_email_wesent, 11);
        VIEW_IDS.put(R.id.login_email_please_enter, 12);
        VIEW_IDS.put(R.id.login_email_digits_container, 13);
        VIEW_IDS.put(R.id.login_email_didnot_receive, 14);
        VIEW_IDS.put(R.id.login_email_send_email, 15);
        VIEW_IDS.put(R.id.login_email_2factor_explanation, 16);
        VIEW_IDS.put(R.id.login_email_logout, 17);
    }

    public LoginEmailBinding(View view) {
        // mapBindings walks the inflated tree once and fills an 18-entry array by slot, using
        // INCLUDES and VIEW_IDS.
        this(view, mapBindings(null, view, 18, INCLUDES, VIEW_IDS));
    }

    private LoginEmailBinding(View view, Object[] bindings) {
        // Slots 3 to 8 go to the six digit fields in order, 2 to emailView and 9 to
        // progressButton; renumbering the layout's slots breaks these casts.
        super(null, view, (PasteEditText) bindings[3], (PasteEditText) bindings[4], (PasteEditText) bindings[5],
                (PasteEditText) bindings[6], (PasteEditText) bindings[7], (PasteEditText) bindings[8],
                (TextView) bindings[2], (ActionBinding) bindings[9], (TextView) bindings[17],
                (TextView) bindings[15]);
        TextView explanationView = (TextView) bindings[16];
        TextView didNotReceiveView = (TextView) bindings[14];
        Flow digitsContainer = (Flow) bindings[13];
        ImageView logoView = (ImageView) bindings[10];
        TextView pleaseEnterView = (TextView) bindings[12];
        TextView weSentView = (TextView) bindings[11];
        // Clearing the tags drops the binding markers the runtime used to find these views.
        firstDigitInput.setTag(null);
        secondDigitInput.setTag(null);
        thirdDigitInput.setTag(null);
        fourthDigitInput.setTag(null);
        fifthDigitInput.setTag(null);
        sixthDigitInput.setTag(null);
        emailView.setTag(null);
        ViewDataBinding includedButton = progressButton;
        if (includedButton != null) {
            // Makes this binding the include's container, so the include's rebind requests are
            // routed through it.
            setContainedBinding(includedButton);
        }
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // Lets a later lookup from the root view return this binding instead of building a new
        // one.
        view.setTag(R.id.dataBinding, this);
        // Schedules the first full pass so views are filled and watchers attached.
        invalidateAll();
    }

    /**
     * Slot 4 (codeState) emitted; marks bit 0x10 so only the fourth input is refreshed. Any
     * fieldId other than 0 is ignored and returns false, so no rebind is requested.
     */
    public final boolean onChangeFourthDigit(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 (statusState) maps to bit 4, read by the sixth input.
     */
    public final boolean onChangeSixthDigit(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 (uiStateFlow) maps to bit 8, which drives the button's enabled state and label.
     */
    public final boolean onChangeUiState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the lock, so a change that arrives while views
            // are being written sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel viewModel = this.viewModel;
        String secondDigit;
        String fourthDigit;
        String email;
        boolean inputCodeValid;
        String buttonText;
        String fifthDigit;
        boolean signing;
        String thirdDigit;
        String firstDigit;
        String sixthDigit;
        // 0x3bf covers every bit except 0x40: a change only inside the included button skips all
        // model reads and leaves every local at null or false.
        if ((0x3bfL & dirtyFlags) != 0L) {
            // Each flow's mask is its own bit plus 0x300, so a new view model or a full rebind
            // refreshes it too; e.g. a passwordState emission sets bit 1, only this block reads a
            // flow, and only the second input is rewritten.
            if ((dirtyFlags & 0x301L) != 0L) {
                MutableStateFlow<String> secondDigitFlow;
                if (viewModel != null) {
                    secondDigitFlow = viewModel.passwordState;
                } else {
                    secondDigitFlow = null;
                }
                // Moves slot 0's subscription to the current model's flow, or drops it when there
                // is no model, so later emissions reach onFieldChange as slot 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, secondDigitFlow);
                if (secondDigitFlow != null) {
                    secondDigit = (String) secondDigitFlow.getValue();
                } else {
                    secondDigit = null;
                }
            } else {
                secondDigit = null;
            }
            // email is a plain field with no observed slot, so it is refreshed only when the model
            // is set or on a full rebind.
            if ((dirtyFlags & 0x300L) != 0L && viewModel != null) {
                email = viewModel.email;
            } else {
                email = null;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                MutableStateFlow<String> thirdDigitFlow;
                if (viewModel != null) {
                    thirdDigitFlow = viewModel.emailState;
                } else {
                    thirdDigitFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, thirdDigitFlow);
                if (thirdDigitFlow != null) {
                    thirdDigit = (String) thirdDigitFlow.getValue();
                } else {
                    thirdDigit = null;
                }
            } else {
                thirdDigit = null;
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                MutableStateFlow<String> sixthDigitFlow;
                if (viewModel != null) {
                    sixthDigitFlow = viewModel.statusState;
                } else {
                    sixthDigitFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, sixthDigitFlow);
                if (sixthDigitFlow != null) {
                    sixthDigit = (String) sixthDigitFlow.getValue();
                } else {
                    sixthDigit = null;
                }
            } else {
                sixthDigit = null;
            }
            long uiStateFlags = dirtyFlags & 0x308L;
            if (uiStateFlags != 0L) {
                StateFlow<LoginEmailUiState> uiStateFlow;
                if (viewModel != null) {
                    uiStateFlow = viewModel.uiStateFlow;
                } else {
                    uiStateFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, uiStateFlow);
                LoginEmailUiState uiState;
                if (uiStateFlow != null) {
                    uiState = uiStateFlow.getValue();
                } else {
                    uiState = null;
                }
                // A null model or state counts as an invalid code and not signing.
                if (uiState != null) {
                    inputCodeValid = uiState.isInputCodeValid();
                    signing = uiState.isSigning();
                } else {
                    inputCodeValid = false;
                    signing = false;
                }
                if (uiStateFlags != 0L) {
                    dirtyFlags |= signing ? 2048L : 1024L;
                }
                Resources resources;
                int textRes;
                // While signing the label is the logging-in string; otherwise it is the
                // secure-login string.
                if (signing) {
                    resources = getRoot().getResources();
                    textRes = R.string.login_loggingin;
                } else {
                    resources = getRoot().getResources();
                    textRes = R.string.auth_logsecure;
                }
                buttonText = resources.getString(textRes);
            } else {
                buttonText = null;
                inputCodeValid = false;
                signing = false;
            }
            if ((dirtyFlags & 0x310L) != 0L) {
                MutableStateFlow<String> fourthDigitFlow;
                if (viewModel != null) {
                    fourthDigitFlow = viewModel.codeState;
                } else {
                    fourthDigitFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, fourthDigitFlow);
                if (fourthDigitFlow != null) {
                    fourthDigit = (String) fourthDigitFlow.getValue();
                } else {
                    fourthDigit = null;
                }
            } else {
                fourthDigit = null;
            }
            if ((dirtyFlags & 0x320L) != 0L) {
                MutableStateFlow<String> firstDigitFlow;
                if (viewModel != null) {
                    firstDigitFlow = viewModel.usernameState;
                } else {
                    firstDigitFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, firstDigitFlow);
                if (firstDigitFlow != null) {
                    firstDigit = (String) firstDigitFlow.getValue();
                } else {
                    firstDigit = null;
                }
            } else {
                firstDigit = null;
            }
            // tokenState uses slot 7 and bit 0x80, since slot 6 belongs to the included button.
            if ((dirtyFlags & 0x380L) != 0L) {
                MutableStateFlow<String> fifthDigitFlow;
                if (viewModel != null) {
                    fifthDigitFlow = viewModel.tokenState;
                } else {
                    fifthDigitFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 7, fifthDigitFlow);
                if (fifthDigitFlow != null) {
                    fifthDigit = (String) fifthDigitFlow.getValue();
                } else {
                    fifthDigit = null;
                }
            } else {
                fifthDigit = null;
            }
        } else {
            // Only a change in the included button lands here; every setter below is then skipped
            // because none of their masks include 0x40.
            signing = false;
            secondDigit = null;
            inputCodeValid = false;
            firstDigit = null;
            thirdDigit = null;
            fifthDigit = null;
            sixthDigit = null;
            email = null;
            fourthDigit = null;
            buttonText = null;
        }
        if ((0x320L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(firstDigitInput, firstDigit);
        }
        // Text listeners are attached only on a full rebind.
        if ((0x200L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(firstDigitInput, null, null, null, firstDigitListener);
            TextViewBindingAdapter.setTextWatcher(secondDigitInput, null, null, null, secondDigitListener);
            TextViewBindingAdapter.setTextWatcher(thirdDigitInput, null, null, null, thirdDigitListener);
            TextViewBindingAdapter.setTextWatcher(fourthDigitInput, null, null, null, fourthDigitListener);
            TextViewBindingAdapter.setTextWatcher(fifthDigitInput, null, null, null, fifthDigitListener);
            TextViewBindingAdapter.setTextWatcher(sixthDigitInput, null, null, null, sixthDigitListener);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            TextViewBindingAdapter.setText(secondDigitInput, secondDigit);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            TextViewBindingAdapter.setText(thirdDigitInput, thirdDigit);
        }
        if ((0x310L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(fourthDigitInput, fourthDigit);
        }
        if ((0x380L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(fifthDigitInput, fifthDigit);
        }
        if ((0x304L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(sixthDigitInput, sixthDigit);
        }
        if ((dirtyFlags & 0x300L) != 0L) {
            TextViewBindingAdapter.setText(emailView, email);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            // The included button's root is enabled only for a valid code, while signing goes to
            // the include's own setEnabled and the chosen label to its text.
            progressButton.getRoot().setEnabled(inputCodeValid);
            progressButton.setEnabled(signing);
            progressButton.setText(buttonText);
        }
        // Runs the include's pending bindings now, after its variables were set above, so both
        // update in the same pass.
        executeBindingsOn(progressButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the include also counts as pending here.
        if (progressButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced; 0x200 alone still matches
            // every mask in executeBindings.
            mDirtyFlags = 512L;
        }
        progressButton.invalidateAll();
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    // Maps each observed field to its dirty bit.
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // localFieldId is the slot number given to updateStateFlowRegistration; a true result
        // tells the runtime to schedule a rebind, and only fieldId 0 counts as a change.
        switch (localFieldId) {
            case 0:
                {
                    MutableStateFlow secondDigitFlow = (MutableStateFlow) object;
                    return onChangeSecondDigit(fieldId);
                }
            case 1:
                {
                    MutableStateFlow thirdDigitFlow = (MutableStateFlow) object;
                    return onChangeThirdDigit(fieldId);
                }
            case 2:
                {
                    MutableStateFlow sixthDigitFlow = (MutableStateFlow) object;
                    return onChangeSixthDigit(fieldId);
                }
            case 3:
                {
                    StateFlow uiStateFlow = (StateFlow) object;
                    return onChangeUiState(fieldId);
                }
            case 4:
                {
                    MutableStateFlow fourthDigitFlow = (MutableStateFlow) object;
                    return onChangeFourthDigit(fieldId);
                }
            case 5:
                {
                    MutableStateFlow firstDigitFlow = (MutableStateFlow) object;
                    return onChangeFirstDigit(fieldId);
                }
            case 6:
                {
                    ActionBinding buttonBinding = (ActionBinding) object;
                    return onChangeProgressButton(fieldId);
                }
            case 7:
                {
                    MutableStateFlow fifthDigitFlow = (MutableStateFlow) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 0x80L;
                            changed = true;
                        }
                    }
                    return changed;
                }
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner to the include as well, so its observations follow the same lifecycle
        // as this screen's flows.
        super.setLifecycleOwner(lifecycleOwner);
        progressButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Every variable id is rejected, so the view model can be set only through setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x100 makes the next pass re-read and re-register every flow, the email and the
            // button state.
            mDirtyFlags |= 0x100L;
        }
        // Notifies property listeners, then schedules the pass.
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Slot 6 (the included button) maps to bit 0x40, which tests no view setter and only leads to
     * the include being executed.
     */
    public final boolean onChangeProgressButton(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 (usernameState) maps to bit 0x20, read by the first input.
     */
    public final boolean onChangeFirstDigit(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 (passwordState) maps to bit 1, read by the second input.
     */
    public final boolean onChangeSecondDigit(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 (emailState) maps to bit 2, read by the third input.
     */
    public final boolean onChangeThirdDigit(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
}
