/*
 * Binds the login form to its view model: a ui-state flow drives the login button and the two
 * social sign-in buttons, and two string flows fill the password and email inputs. Changes reach
 * onFieldChange by slot and set one dirty bit each; setViewModel adds 0x40 and invalidateAll sets
 * 0x80. executeBindings snapshots and clears the bits, re-reads and re-registers only the flows
 * whose bits match, writes the views, and then runs the three included button bindings. Edits flow
 * back through the two LoginFieldListener watchers attached on a full rebind.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.auth.login.LoginUiState;

import app.databinding.ActionBinding;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.login.LoginViewModel;

import obbefen.com.textmagicmessenger.R;

public final class LoginLayoutBinding extends LoginBinding {
    /**
     * Fourteen view slots; slot 1 hosts three includes, whose bindings land in slots 4, 5 and 6.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(14);
    /**
     * Static views located by id into slots 7 to 13.
     */
    public static final SparseIntArray VIEW_IDS;
    /**
     * Watchers for the password and email inputs, attached only on a full rebind.
     */
    public final LoginFieldListener passwordListener = new LoginFieldListener(this, 0);
    public final LoginFieldListener emailListener = new LoginFieldListener(this, 1);
    /**
     * Bits: 1 ui state, 2 password, 4 and 8 the social includes, 0x10 login include, 0x20 email,
     * 0x40 view model, 0x80 full rebind. Starts all set until the constructor's invalidateAll
     * replaces it with 0x80.
     */
    public long mDirtyFlags = -1L;
    /**
     * Declared here rather than on LoginBinding; filled from slot 2 in the constructor.
     */
    public final TextInputEditText emailInput;

    static {
        INCLUDES.setIncludes(1, new String[]{"progress_button", "social_progress_button", "social_progress_button"},
                new int[]{4, 5, 6},
                new int[]{R.layout.progress_button, R.layout.social_progress_button, R.layout.social_progress_button});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.login_logo, 7);
        VIEW_IDS.put(R.id.login_email_layout, 8);
        VIEW_IDS.put(R.id.login_password_layout, 9);
        VIEW_IDS.put(R.id.login_forgot_password, 10);
        VIEW_IDS.put(R.id.login_or, 11);
        VIEW_IDS.put(R.id.login_new_here, 12);
        VIEW_IDS.put(R.id.login_free_trial, 13);
    }

    public LoginLayoutBinding(View view) {
        this(view, mapBindings(null, view, 14, INCLUDES, VIEW_IDS));
    }

    private LoginLayoutBinding(View view, Object[] bindings) {
        // Slots 10, 13, 4, 3, 5 and 6 supply the base fields; renumbering the layout's slots
        // breaks these casts.
        super(null, view, (TextView) bindings[10], (TextView) bindings[13], (ActionBinding) bindings[4],
                (TextInputEditText) bindings[3], (ProgressButtonBinding) bindings[5],
                (ProgressButtonBinding) bindings[6]);
        TextInputLayout emailLayout = (TextInputLayout) bindings[8];
        ImageView logoView = (ImageView) bindings[7];
        TextView newHereView = (TextView) bindings[12];
        TextView orView = (TextView) bindings[11];
        TextInputLayout passwordLayout = (TextInputLayout) bindings[9];
        ViewDataBinding loginButton = this.progressButton;
        if (loginButton != null) {
            // Each include is made a contained binding so its rebind requests route through this
            // one.
            setContainedBinding(loginButton);
        }
        passwordInput.setTag(null);
        ViewDataBinding google = this.googleButton;
        if (google != null) {
            setContainedBinding(google);
        }
        ViewDataBinding microsoft = microsoftButton;
        if (microsoft != null) {
            setContainedBinding(microsoft);
        }
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        emailInput = (TextInputEditText) bindings[2];
        emailInput.setTag(null);
        // Lets a lookup from the root view find this binding.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public final boolean onChangeUiState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock; bits set while views are written trigger another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel viewModel = this.viewModel;
        // Initialized to false because the null-state branch below leaves it untouched.
        boolean showLoginProgress = false;
        boolean showMicrosoftProgress;
        String loginText;
        String googleText;
        String microsoftText;
        String password;
        String email;
        boolean showGoogleProgress;
        // 0xe3 covers the model-related bits; a change only in an included button (4, 8 or 0x10)
        // skips every read and leaves the texts null.
        if ((0xe3L & dirtyFlags) != 0L) {
            // 0xc1 is the ui-state bit plus the model and full-rebind bits.
            long uiStateFlags = dirtyFlags & 0xc1L;
            if (uiStateFlags != 0L) {
                StateFlow<LoginUiState> uiStateFlow;
                if (viewModel != null) {
                    uiStateFlow = viewModel.uiState;
                } else {
                    uiStateFlow = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiStateFlow);
                LoginUiState uiState;
                if (uiStateFlow != null) {
                    uiState = uiStateFlow.getValue();
                } else {
                    uiState = null;
                }
                // A null model or state shows no progress on any button.
                if (uiState != null) {
                    showLoginProgress = uiState.getShowLoginProgress();
                    showGoogleProgress = uiState.getShowGoogleProgress();
                    showMicrosoftProgress = uiState.getShowMicrosoftProgress();
                } else {
                    showMicrosoftProgress = false;
                    showGoogleProgress = false;
                }
                if (uiStateFlags != 0L) {
                    dirtyFlags |= showLoginProgress ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    dirtyFlags |= showGoogleProgress ? 8192L : 4096L;
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    dirtyFlags |= showMicrosoftProgress ? 512L : 256L;
                }
                // Each button shows the shared logging-in string while its own progress flag is
                // on, else its normal label; e.g. showGoogleProgress true with the other two false
                // changes only googleButton's text.
                loginText = showLoginProgress ? getRoot().getResources().getString(R.string.login_loggingin)
                        : getRoot().getResources().getString(R.string.login_login);
                googleText = showGoogleProgress ? getRoot().getResources().getString(R.string.login_loggingin)
                        : getRoot().getResources().getString(R.string.login_with_google);
                microsoftText = showMicrosoftProgress ? getRoot().getResources().getString(R.string.login_loggingin)
                        : getRoot().getResources().getString(R.string.login_with_microsoft);
            } else {
                showMicrosoftProgress = false;
                showGoogleProgress = false;
                microsoftText = null;
                googleText = null;
                loginText = null;
            }
            // Password refreshes on its own bit 2 or on a new model or full rebind.
            if ((dirtyFlags & 0xc2L) != 0L) {
                MutableStateFlow<String> passwordFlow;
                if (viewModel != null) {
                    passwordFlow = viewModel.password;
                } else {
                    passwordFlow = null;
                }
                // Moves slot 1's subscription to the current model's password flow, or drops it
                // when there is no model.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, passwordFlow);
                if (passwordFlow != null) {
                    password = (String) passwordFlow.getValue();
                } else {
                    password = null;
                }
            } else {
                password = null;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                MutableStateFlow<String> emailFlow;
                if (viewModel != null) {
                    emailFlow = viewModel.username;
                } else {
                    emailFlow = null;
                }
                // Email uses slot 5, since slots 2 to 4 belong to the included buttons.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, emailFlow);
                if (emailFlow != null) {
                    email = (String) emailFlow.getValue();
                } else {
                    email = null;
                }
            } else {
                email = null;
            }
        } else {
            // Reached only for include-only changes; no view setter below matches those bits.
            showGoogleProgress = false;
            showMicrosoftProgress = false;
            microsoftText = null;
            password = null;
            email = null;
            googleText = null;
            loginText = null;
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            // The login include receives showLoginProgress through its setEnabled; the social
            // includes get a loading flag and their label.
            progressButton.setEnabled(showLoginProgress);
            progressButton.setText(loginText);
            googleButton.setLoading(showGoogleProgress);
            googleButton.setText(googleText);
            microsoftButton.setLoading(showMicrosoftProgress);
            microsoftButton.setText(microsoftText);
        }
        if ((0xc2L & dirtyFlags) != 0L) {
            // On a full rebind the password text is written before its watcher is attached just
            // below.
            TextViewBindingAdapter.setText(passwordInput, password);
        }
        // Listeners and icons are set only on a full rebind.
        if ((0x80L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, passwordListener);
            // Icons are resolved through AppCompatResources with the root's context.
            googleButton.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_social_google_22));
            microsoftButton.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_social_microsoft_22));
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, emailListener);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            TextViewBindingAdapter.setText(emailInput, email);
        }
        // The includes run their pending bindings in the same pass, after their variables were set
        // above.
        executeBindingsOn(progressButton);
        executeBindingsOn(googleButton);
        executeBindingsOn(microsoftButton);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Any of the three includes with pending work also counts.
        if (progressButton.hasPendingBindings()) {
            return true;
        }
        if (googleButton.hasPendingBindings()) {
            return true;
        }
        if (microsoftButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x80, which every mask in executeBindings includes.
            mDirtyFlags = 128L;
        }
        progressButton.invalidateAll();
        googleButton.invalidateAll();
        microsoftButton.invalidateAll();
        requestRebind();
    }

    // Maps each observed field to its dirty bit.
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nested tests map slot 0 to bit 1, slot 1 to 2, slots 2 and 3 (the social includes) to 4
        // and 8, slot 4 to 0x10 and slot 5 inline to 0x20; any other slot returns false.
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId != 5) {
                                return false;
                            }
                            MutableStateFlow emailFlow = (MutableStateFlow) object;
                            // Only fieldId 0 marks the email dirty; other ids return false and
                            // request no rebind.
                            if (fieldId == 0) {
                                synchronized (this) {
                                    mDirtyFlags |= 0x20L;
                                }
                            } else {
                                changed = false;
                            }
                            return changed;
                        }
                        ActionBinding buttonBinding = (ActionBinding) object;
                        return onChangeProgressButton(fieldId);
                    }
                    ProgressButtonBinding secondSocialBinding = (ProgressButtonBinding) object;
                    return onChangeSecondSocialButton(fieldId);
                }
                ProgressButtonBinding firstSocialBinding = (ProgressButtonBinding) object;
                return onChangeFirstSocialButton(fieldId);
            }
            MutableStateFlow passwordFlow = (MutableStateFlow) object;
            return onChangePassword(fieldId);
        }
        StateFlow uiStateFlow = (StateFlow) object;
        return onChangeUiState(fieldId);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The three includes get the same owner so their observations share this lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        progressButton.setLifecycleOwner(lifecycleOwner);
        googleButton.setLifecycleOwner(lifecycleOwner);
        microsoftButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Every variable id is rejected; the model can be set only through setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 makes the next pass re-read and re-register all three flows.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Login include changes set 0x10, which no view setter tests; the include is still executed
     * every pass.
     */
    public final boolean onChangeProgressButton(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 maps to bit 8; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeSecondSocialButton(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeFirstSocialButton(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 maps to bit 2, refreshing only the password input.
     */
    public final boolean onChangePassword(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
}
