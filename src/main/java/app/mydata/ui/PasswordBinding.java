/*
 * Binds the change-password layout to an EditPasswordViewModel in both directions.
 * executeBindings() reads the ui state flow and its three password flows, registers each one so
 * that an emission reaches onFieldChange(), and writes only the views whose dirty bits are set.
 * Edits travel back through the watchers into those same flows. Setters and flow callbacks OR bits
 * into dirtyFlags under the instance lock, and requestRebind() schedules a pass that takes the
 * bits and clears them. The bits are 0x1 newPassword, 0x2 oldPassword, 0x4 confirmPassword, 0x8 ui
 * state, 0x10 view model and 0x20 full rebind.
 */
package app.mydata.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import app.changepassword.EditPasswordUiState;
import databinding.ChangePasswordFragmentBinding;
import app.changepassword.EditPasswordViewModel;

import app.databinding.BaseLayoutBinding;
import app.notifications.NotificationParams;

import obbefen.com.textmagicmessenger.R;

public final class PasswordBinding extends ChangePasswordFragmentBinding {
    /**
     * Id 0 writes nameInput into confirmPassword. This must match the view this setter is attached
     * to in executeBindings().
     */
    public final InputTextSetter confirmPasswordEditNew = new InputTextSetter(this, 0);
    /**
     * Binding of the included progressbar layout, held in slot 4. Its root is shown or hidden from
     * isLoading, and it is invalidated, rebound and given the lifecycle owner together with this
     * binding.
     */
    public final BaseLayoutBinding progressBinding;
    /**
     * Attached as the text watcher of emailInput in the full-rebind block. It is the only watcher
     * here that is not an InputTextSetter.
     */
    public final NotificationParams temp = new NotificationParams(19, this);
    /**
     * Id 1 falls to the default branch of InputTextSetter, so edits in phoneInput go to
     * oldPassword.
     */
    public final InputTextSetter oldPasswordEdit = new InputTextSetter(this, 1);
    /**
     * Sized 8 to match the view count passed to mapBindings in the constructor.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    /**
     * Maps the layout ids of the three TextInputLayouts to slots 5, 6 and 7 so that mapBindings
     * can place them. The static block fills it.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set. The invalidateAll() call at the end of the constructor replaces this with
     * 0x20.
     */
    public long dirtyFlags = -1L;
    
    public PasswordBinding(final View view) {
        // mapBindings walks the inflated tree and returns the views by slot: 0 is the root frame,
        // 1 to 3 are the edit texts, 4 is the included progress layout and 5 to 7 are the input
        // layouts.
        this(view, mapBindings((DataBindingComponent) null, view, 8, PasswordBinding.sIncludes, PasswordBinding.sViewsWithIds));
    }

    private PasswordBinding(final View view, final Object[] bindings) {
        super(null, view, (TextInputEditText) bindings[3], (TextInputEditText) bindings[2], (TextInputEditText) bindings[1]);
        final TextInputEditText confirmPasswordText = (TextInputEditText) bindings[3];
        final TextInputLayout confirmPasswordLayout = (TextInputLayout) bindings[7];
        final TextInputEditText newPasswordText = (TextInputEditText) bindings[2];
        final TextInputLayout newPasswordLayout = (TextInputLayout) bindings[6];
        final TextInputEditText oldPasswordText = (TextInputEditText) bindings[1];
        final TextInputLayout oldPasswordLayout = (TextInputLayout) bindings[5];
        this.nameInput.setTag((Object)null);
        ((FrameLayout)bindings[0]).setTag((Object)null);
        this.progressBinding = (BaseLayoutBinding) bindings[4];
        if (this.progressBinding != null) {
            setContainedBinding(this.progressBinding);
        }
        this.emailInput.setTag((Object)null);
        this.phoneInput.setTag((Object)null);
        // Lets DataBindingUtil.getBinding() on the root return this instance.
        view.setTag(R.id.dataBinding, this);
        // Must stay last, after progressBinding is assigned, because invalidateAll() calls
        // progressBinding.invalidateAll().
        this.invalidateAll();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final EditPasswordViewModel viewModel = this.viewModel;
        String confirmPassword = null;
        String newPassword;
        String oldPassword;
        boolean isLoading;
        // 0x3F covers every bit, so the state is read on any pending change. Example: after only
        // confirmPassword emits, the flags are 0x4. This test passes, the 0x39, 0x3A and 0x38
        // tests fail, and only nameInput is written.
        if ((0x3FL & dirtyFlags) != 0x0L) {
            MutableStateFlow uiStateHolder;
            if (viewModel != null) {
                uiStateHolder = viewModel.uiState;
            } else {
                uiStateHolder = null;
            }
            // Id 3 is the id that onFieldChange() maps to the ui state bit 0x8.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, uiStateHolder);
            EditPasswordUiState editPasswordUiState;
            // A null view model or state leaves every value null and isLoading false, so the views
            // are cleared rather than left stale.
            if (uiStateHolder != null) {
                editPasswordUiState = (EditPasswordUiState) uiStateHolder.getValue();
            } else {
                editPasswordUiState = null;
            }
            // Each mask pairs the flow's own bit with 0x38 (full rebind, view model, ui state),
            // because a new view model or state object may carry a different flow that must be
            // registered again.
            if ((dirtyFlags & 0x39L) != 0x0L) {
                MutableStateFlow newPasswordValue;
                if (editPasswordUiState != null) {
                    newPasswordValue = editPasswordUiState.newPassword;
                } else {
                    newPasswordValue = null;
                }
                // Registering a null flow, as happens when the state is null, removes the listener
                // from the flow registered earlier under this id.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, newPasswordValue);
                if (newPasswordValue != null) {
                    newPassword = (String) ((MutableStateFlow) newPasswordValue).getValue();
                } else {
                    newPassword = null;
                }
            } else {
                newPassword = null;
            }
            if ((dirtyFlags & 0x3AL) != 0x0L) {
                MutableStateFlow oldPasswordValue;
                if (editPasswordUiState != null) {
                    oldPasswordValue = editPasswordUiState.oldPassword;
                } else {
                    oldPasswordValue = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, oldPasswordValue);
                if (oldPasswordValue != null) {
                    oldPassword = (String) ((MutableStateFlow) oldPasswordValue).getValue();
                } else {
                    oldPassword = null;
                }
            } else {
                oldPassword = null;
            }
            if ((dirtyFlags & 0x3CL) != 0x0L) {
                MutableStateFlow confirmPasswordValue;
                if (editPasswordUiState != null) {
                    confirmPasswordValue = editPasswordUiState.confirmPassword;
                } else {
                    confirmPasswordValue = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, confirmPasswordValue);
                if (confirmPasswordValue != null) {
                    confirmPassword = (String) ((MutableStateFlow) confirmPasswordValue).getValue();
                }
            }
            // isLoading is a plain field of the state object and not a flow, so it changes on
            // screen only when the ui state flow emits a new state (bit 0x8) or the view model is
            // replaced.
            if ((dirtyFlags & 0x38L) != 0x0L && editPasswordUiState != null) {
                isLoading = editPasswordUiState.isLoading;
            } else {
                isLoading = false;
            }
        } else {
            confirmPassword = null;
            newPassword = null;
            oldPassword = null;
            isLoading = false;
        }
        if ((0x3CL & dirtyFlags) != 0x0L) {
            TextBindingAdapters.setText(this.nameInput, confirmPassword);
        }
        // Bit 0x20 is only set by invalidateAll(), so the text listeners are attached on a full rebind.
        if ((0x20L & dirtyFlags) != 0x0L) {
            TextBindingAdapters.setTextWatcher(this.nameInput, this.confirmPasswordEditNew);
            TextBindingAdapters.setTextWatcher(this.emailInput, this.temp);
            TextBindingAdapters.setTextWatcher(this.phoneInput, this.oldPasswordEdit);
        }
        if ((0x38L & dirtyFlags) != 0x0L) {
            DimensionBindingAdapters.setVisible(this.progressBinding.getRoot(), isLoading);
        }
        if ((dirtyFlags & 0x39L) != 0x0L) {
            TextBindingAdapters.setText(this.emailInput, newPassword);
        }
        if ((dirtyFlags & 0x3AL) != 0x0L) {
            TextBindingAdapters.setText(this.phoneInput, oldPassword);
        }
        // Runs the progress binding's own pending work in the same pass, after its root's
        // visibility has been set.
        executeBindingsOn(this.progressBinding);
    }
    
    @Override
    public final boolean hasPendingBindings() {
        // Pending work in the included progress binding also counts, so a caller waiting on this
        // binding also waits for the child.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only the full-rebind bit remains. 0x20 falls inside
            // every mask in executeBindings().
            this.dirtyFlags = 32L;
        }
        // The child is invalidated too, so a full rebind also refreshes the included layout.
        this.progressBinding.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Ids match those passed to updateStateFlowRegistration in executeBindings(). Only n2 == 0 marks a bit; any other n2 returns
        // false.
        switch (n) {
            case 0: {
                final MutableStateFlow newPasswordValue = (MutableStateFlow) o;
                return this.onNewPasswordChange(n2);
            }
            case 1: {
                final MutableStateFlow oldPasswordValue = (MutableStateFlow) o;
                return this.onOldPasswordChange(n2);
            }
            case 2: {
                final MutableStateFlow confirmPasswordValue = (MutableStateFlow) o;
                return this.onConfirmPasswordChange(n2);
            }
            case 3: {
                final MutableStateFlow uiStateFlow = (MutableStateFlow) o;
                boolean changed = true;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public final void setLifecycleOwner(final LifecycleOwner f0_2) {
        // The owner is also passed to the included binding. The StateFlow registrations made in
        // executeBindings() collect within this owner's lifecycle.
        super.setLifecycleOwner(f0_2);
        this.progressBinding.setLifecycleOwner(f0_2);
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Returns false for every id, so the view model can be supplied only through
        // setViewModel().
        return false;
    }
    
    @Override
    public final void setViewModel(final EditPasswordViewModel editPasswordViewModel) {
        this.viewModel = editPasswordViewModel;
        synchronized (this) {
            // 0x10 is in every mask in executeBindings() except the watcher block, so all three fields and the
            // loading state refresh.
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(59);
        this.requestRebind();
    }
    
    /**
     * Called from onFieldChange() for id 2. It marks bit 0x4, which the 0x3C mask turns into a
     * write of nameInput.
     */
    public final boolean onConfirmPasswordChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Called for id 0. Bit 0x1 leads to a write of emailInput through the 0x39 mask.
     */
    public final boolean onNewPasswordChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Called for id 1. Bit 0x2 leads to a write of phoneInput through the 0x3A mask.
     */
    public final boolean onOldPasswordChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    static {
        // The first argument is the slot of the parent view that holds the include. progressbar
        // sits in the root, slot 0, and its binding fills slot 4.
        PasswordBinding.sIncludes.setIncludes(0, new String[] { "progressbar" }, new int[] { 4 }, new int[] { R.layout.progressbar });
        sViewsWithIds = new SparseIntArray();
        PasswordBinding.sViewsWithIds.put(R.id.oldPasswordInputLayout, 5);
        PasswordBinding.sViewsWithIds.put(R.id.newPasswordInputLayout, 6);
        PasswordBinding.sViewsWithIds.put(R.id.confirmPasswordInputLayout, 7);
    }
}
