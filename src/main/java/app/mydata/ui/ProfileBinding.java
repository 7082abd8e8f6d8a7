/*
 * Binds the profile edit layout to a UserProfileViewModel in both directions, and passes avatar
 * values into an included avatar binding. executeBindings() reads the ui state flow, copies its
 * plain fields and five text flows, registers each flow so that an emission reaches
 * onFieldChange(), and writes only the views whose dirty bits are set. PrimaryFieldSetter and
 * SecondaryFieldSetter carry edits back into the same flows. State lives in dirtyFlags under the
 * instance lock: 0x1 phone, 0x2 ui state, 0x4 avatar include, 0x8 firstName, 0x10 username, 0x20
 * email, 0x40 lastName, 0x80 profile and 0x100 full rebind.
 */
package app.mydata.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import app.databinding.AvatarBinding;
import app.databinding.BaseLayoutBinding;

import app.account.edit.EditAccUiState;
import app.account.edit.UserProfileViewModel;

import obbefen.com.textmagicmessenger.R;

public final class ProfileBinding extends BaseProfileBinding {
    /**
     * Setter ids pair each edit text with one state value. The pairs are attached in the
     * full-rebind block of executeBindings().
     */
    public final PrimaryFieldSetter primaryFieldSetterA = new PrimaryFieldSetter(this, 0);
    public final SecondaryFieldSetter secondaryFieldSetterA = new SecondaryFieldSetter(this, 0);
    public final PrimaryFieldSetter primaryFieldSetterB = new PrimaryFieldSetter(this, 1);
    public final SecondaryFieldSetter secondaryFieldSetterB = new SecondaryFieldSetter(this, 1);
    /**
     * Binding of the included progressbar layout in slot 10. Its root's visibility follows
     * isLoading.
     */
    public final BaseLayoutBinding progressBinding;
    public final PrimaryFieldSetter primaryFieldSetterC = new PrimaryFieldSetter(this, 2);
    /**
     * Views by state value: phoneNumberEdit holds firstName, flagEdit holds lastName, zoneEdit
     * holds username, nicknameEdit holds email, and the inherited timezoneEdit holds phone.
     * executeBindings() fills each one, and the setter with the same pairing watches it.
     */
    public final TextInputEditText phoneNumberEdit;
    public final TextInputEditText flagEdit;
    public final TextInputEditText zoneEdit;
    public final TextInputEditText nicknameEdit;
    /**
     * Every bit is set until the constructor's invalidateAll() call replaces this with 0x100.
     */
    public long dirtyFlags = -1L;
    /**
     * Sized 15 to match the view count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
    /**
     * Maps four layout ids to slots 11 to 14 for mapBindings. The static block fills it.
     */
    public static final SparseIntArray sViewsWithIds;
    
    public ProfileBinding(final View view) {
        // Slots: 0 is the root frame, 1 is timezoneWrapper, 2 to 6 are the edit texts, 7 is
        // statusView, 8 is secondaryEdit, 9 is the avatar include, 10 is the progress include, and
        // 11 to 14 are the views with ids.
        this(view, mapBindings((DataBindingComponent) null, view, 15, ProfileBinding.sIncludes, ProfileBinding.sViewsWithIds));
    }

    private ProfileBinding(final View view, final Object[] bindings) {
        super(null, view, (AvatarBinding)bindings[9], (TextView)bindings[7], (LinearLayout)bindings[12], (FrameLayout)bindings[1], (TextInputEditText)bindings[6], (TextInputLayout)bindings[11], (TextInputEditText)bindings[8], (FrameLayout)bindings[14]);
        final TextInputLayout timezoneInputLayout;
        final AvatarBinding avatar = this.avatarBinding;
        if (avatar != null) {
            // Registers the avatar include as a child binding. onFieldChange() treats id 2 as this
            // include.
            setContainedBinding(avatar);
        }
        this.statusView.setTag((Object)null);
        this.timezoneWrapper.setTag((Object)null);
        ((FrameLayout)bindings[0]).setTag((Object)null);
        this.progressBinding = (BaseLayoutBinding)bindings[10];
        if (this.progressBinding != null) {
            setContainedBinding(this.progressBinding);
        }
        (this.phoneNumberEdit = (TextInputEditText)bindings[2]).setTag((Object)null);
        (this.flagEdit = (TextInputEditText)bindings[3]).setTag((Object)null);
        (this.zoneEdit = (TextInputEditText)bindings[4]).setTag((Object)null);
        (this.nicknameEdit = (TextInputEditText)bindings[5]).setTag((Object)null);
        this.timezoneEdit.setTag((Object)null);
        this.secondaryEdit.setTag((Object)null);
        // Lets DataBindingUtil.getBinding() on the root return this instance.
        view.setTag(R.id.dataBinding, this);
        // Must run after both includes are in place, since invalidateAll() calls invalidateAll() on the avatar and
        // progress bindings.
        this.invalidateAll();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives mid-pass sets
        // new bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final UserProfileViewModel profile = this.profile;
        // Bit 0x100 is only set by invalidateAll(), when every binding is refreshed.
        final long fullRebind = 0x100L & dirtyFlags;
        int avatarColorLight = 0;
        // The small avatar text style is applied only on a full rebind. Other passes leave
        // textAppearance at 0, which is not written in that case.
        final int textAppearance = fullRebind != 0L ? R.style.TextAppearance_Core_Avatar_Small : 0;
        String lastName = null;
        String timezoneLabel;
        String imagePreview;
        int avatarColor;
        String countryFlag;
        String initials;
        boolean isLoading;
        String firstName;
        String phone;
        String username;
        String email;
        // 0x1FB is every bit except 0x4. A pass started only by the avatar include therefore skips
        // reading state and every view write, and just runs the child bindings at the end.
        if ((0x1FBL & dirtyFlags) != 0x0L) {
            MutableStateFlow uiStateHolder;
            if (profile != null) {
                uiStateHolder = profile.uiState;
            } else {
                uiStateHolder = null;
            }
            // Registering on each pass follows the flow when the view model is replaced. A null
            // flow removes the earlier listener.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, uiStateHolder);
            EditAccUiState editAccUiState;
            if (uiStateHolder != null) {
                editAccUiState = (EditAccUiState) uiStateHolder.getValue();
            } else {
                editAccUiState = null;
            }
            // The plain state fields are copied together under 0x182 (full rebind, profile, ui
            // state), since they change only when a new state object is emitted. Other passes
            // leave them at defaults, which are never written.
            if ((dirtyFlags & 0x182L) != 0x0L && editAccUiState != null) {
                timezoneLabel = editAccUiState.timezoneLabel;
                imagePreview = editAccUiState.imagePreview;
                avatarColorLight = editAccUiState.avatarColorLight;
                avatarColor = editAccUiState.avatarColor;
                countryFlag = editAccUiState.countryFlag;
                initials = editAccUiState.initials;
                isLoading = editAccUiState.isLoading;
            } else {
                avatarColorLight = 0;
                avatarColor = 0;
                isLoading = false;
                timezoneLabel = null;
                imagePreview = null;
                countryFlag = null;
                initials = null;
            }
            // Each text flow uses 0x182 plus its own bit, so it is re-registered after a state
            // change and re-read on its own emission.
            if ((dirtyFlags & 0x183L) != 0x0L) {
                MutableStateFlow phoneValue;
                if (editAccUiState != null) {
                    phoneValue = editAccUiState.phone;
                } else {
                    phoneValue = null;
                }
                // Id 0 ties phone emissions to onPhoneChange() and bit 0x1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, phoneValue);
                if (phoneValue != null) {
                    phone = (String) ((MutableStateFlow) phoneValue).getValue();
                } else {
                    phone = null;
                }
            } else {
                phone = null;
            }
            if ((dirtyFlags & 0x18AL) != 0x0L) {
                MutableStateFlow firstNameValue;
                if (editAccUiState != null) {
                    firstNameValue = editAccUiState.firstName;
                } else {
                    firstNameValue = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, firstNameValue);
                if (firstNameValue != null) {
                    firstName = (String) ((MutableStateFlow) firstNameValue).getValue();
                } else {
                    firstName = null;
                }
            } else {
                firstName = null;
            }
            if ((dirtyFlags & 0x192L) != 0x0L) {
                MutableStateFlow usernameValue;
                if (editAccUiState != null) {
                    usernameValue = editAccUiState.username;
                } else {
                    usernameValue = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, usernameValue);
                if (usernameValue != null) {
                    username = (String) ((MutableStateFlow) usernameValue).getValue();
                } else {
                    username = null;
                }
            } else {
                username = null;
            }
            if ((dirtyFlags & 0x1A2L) != 0x0L) {
                MutableStateFlow emailValue;
                if (editAccUiState != null) {
                    emailValue = editAccUiState.email;
                } else {
                    emailValue = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, emailValue);
                if (emailValue != null) {
                    email = (String) ((MutableStateFlow) emailValue).getValue();
                } else {
                    email = null;
                }
            } else {
                email = null;
            }
            // lastName starts as null at its declaration, so this block has no else branch.
            if ((dirtyFlags & 0x1C2L) != 0x0L) {
                MutableStateFlow lastNameValue;
                if (editAccUiState != null) {
                    lastNameValue = editAccUiState.lastName;
                } else {
                    lastNameValue = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, lastNameValue);
                if (lastNameValue != null) {
                    lastName = (String) ((MutableStateFlow) lastNameValue).getValue();
                }
            }
        } else {
            // Reached only when no bit other than 0x4 is set. No view is written in that case.
            avatarColor = 0;
            isLoading = false;
            lastName = null;
            username = null;
            firstName = null;
            timezoneLabel = null;
            imagePreview = null;
            email = null;
            countryFlag = null;
            initials = null;
            phone = null;
        }
        // The avatar values, statusView, secondaryEdit and progress visibility all follow the same
        // 0x182 mask that was used when they were read.
        if ((dirtyFlags & 0x182L) != 0x0L) {
            this.avatarBinding.setAvatarColorLight(avatarColorLight);
            this.avatarBinding.setImagePreview(imagePreview);
            this.avatarBinding.setInitials(initials);
            this.avatarBinding.setAvatarColor(avatarColor);
            TextBindingAdapters.setText(this.statusView, countryFlag);
            DimensionBindingAdapters.setVisible(this.progressBinding.getRoot(), isLoading);
            TextBindingAdapters.setText(this.secondaryEdit, timezoneLabel);
        }
        // Watchers and the fixed avatar settings are applied only here, so they are set once per
        // invalidateAll() rather than on every value change.
        if (fullRebind != 0x0L) {
            this.avatarBinding.setHighlighted(Boolean.FALSE);
            this.avatarBinding.setTextAppearance(textAppearance);
            TextBindingAdapters.setTextWatcher(this.phoneNumberEdit, this.primaryFieldSetterA);
            TextBindingAdapters.setTextWatcher(this.flagEdit, this.secondaryFieldSetterA);
            TextBindingAdapters.setTextWatcher(this.zoneEdit, this.primaryFieldSetterB);
            TextBindingAdapters.setTextWatcher(this.nicknameEdit, this.secondaryFieldSetterB);
            TextBindingAdapters.setTextWatcher(this.timezoneEdit, this.primaryFieldSetterC);
        }
        // Example: typing in zoneEdit makes primaryFieldSetterB set username, and the id 4
        // emission sets 0x10. In the next pass 0x1FB passes, but of the value masks only 0x192
        // does, so only zoneEdit is rewritten.
        if ((dirtyFlags & 0x18AL) != 0x0L) {
            TextBindingAdapters.setText(this.phoneNumberEdit, firstName);
        }
        if ((0x1C2L & dirtyFlags) != 0x0L) {
            TextBindingAdapters.setText(this.flagEdit, lastName);
        }
        if ((0x192L & dirtyFlags) != 0x0L) {
            TextBindingAdapters.setText(this.zoneEdit, username);
        }
        if ((0x1A2L & dirtyFlags) != 0x0L) {
            TextBindingAdapters.setText(this.nicknameEdit, email);
        }
        if ((dirtyFlags & 0x183L) != 0x0L) {
            TextBindingAdapters.setText(this.timezoneEdit, phone);
        }
        // The child bindings run after the avatar setters above, so the values set on the avatar
        // in this pass are applied in the same pass.
        executeBindingsOn(this.avatarBinding);
        executeBindingsOn(this.progressBinding);
    }
    
    @Override
    public final boolean hasPendingBindings() {
        // Pending work in either included binding also counts as pending.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.avatarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 256L;
        }
        // Both includes are invalidated too, so a full rebind refreshes them along with this
        // binding.
        this.avatarBinding.invalidateAll();
        this.progressBinding.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Ids 0, 1 and 3 to 6 match the updateStateFlowRegistration calls in executeBindings(), and 2 is the avatar include. An n2
        // other than 0 leaves the flags unchanged and returns false.
        boolean changed = false;
        switch (n) {
            case 0: {
                final MutableStateFlow phoneValue = (MutableStateFlow) o;
                // Ids map to bits: 0 to 0x1, 1 to 0x2, 2 to 0x4, 3 to 0x8, 4 to 0x10, 5 to 0x20
                // and 6 to 0x40.
                return this.onPhoneChange(n2);
            }
            case 1: {
                final MutableStateFlow uiStateFlow = (MutableStateFlow) o;
                return this.onUiStateChange(n2);
            }
            case 2: {
                final AvatarBinding avatar = (AvatarBinding) o;
                return this.onAvatarBindingChange(n2);
            }
            case 3: {
                final MutableStateFlow firstNameValue = (MutableStateFlow) o;
                return this.onFirstNameChange(n2);
            }
            case 4: {
                final MutableStateFlow usernameValue = (MutableStateFlow) o;
                return this.onUsernameChange(n2);
            }
            case 5: {
                final MutableStateFlow emailValue = (MutableStateFlow) o;
                return this.onEmailChange(n2);
            }
            case 6: {
                final MutableStateFlow lastNameValue = (MutableStateFlow) o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x40L;
                        changed = true;
                    }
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
        super.setLifecycleOwner(f0_2);
        // The includes get the same owner, and the StateFlow registrations collect within its
        // lifecycle.
        this.avatarBinding.setLifecycleOwner(f0_2);
        this.progressBinding.setLifecycleOwner(f0_2);
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // Returns false for every id, so the view model is supplied only through setProfile().
        return false;
    }
    
    @Override
    public final void setProfile(final UserProfileViewModel profile) {
        this.profile = profile;
        synchronized (this) {
            // 0x80 is in every mask in executeBindings() except the full-rebind block.
            this.dirtyFlags |= 0x80L;
        }
        // Property callbacks are told of id 59 before the rebind is scheduled.
        this.notifyPropertyChanged(59);
        this.requestRebind();
    }
    
    /**
     * Bit 0x4 is in no mask in executeBindings(), so it only makes a pass run and rebind the
     * children.
     */
    public final boolean onAvatarBindingChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x2 is part of every value mask, so a new state object refreshes every field and
     * re-registers every text flow.
     */
    public final boolean onUiStateChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x20 leads to a write of nicknameEdit through mask 0x1A2.
     */
    public final boolean onEmailChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x8 leads to a write of phoneNumberEdit through mask 0x18A.
     */
    public final boolean onFirstNameChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x1 leads to a write of timezoneEdit through mask 0x183.
     */
    public final boolean onPhoneChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Bit 0x10 leads to a write of zoneEdit through mask 0x192.
     */
    public final boolean onUsernameChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    
    static {
        // The first argument is the slot of the parent that holds the include. progressbar sits in
        // the root, slot 0, and fills slot 10, while avatar sits in the view at slot 1 and fills
        // slot 9.
        ProfileBinding.sIncludes.setIncludes(0, new String[] { "progressbar" }, new int[] { 10 }, new int[] { R.layout.progressbar });
        ProfileBinding.sIncludes.setIncludes(1, new String[] { "avatar" }, new int[] { 9 }, new int[] { R.layout.avatar });
        sViewsWithIds = new SparseIntArray();
        ProfileBinding.sViewsWithIds.put(R.id.phoneNumberTextInputLayout, 11);
        ProfileBinding.sViewsWithIds.put(R.id.flagsContainer, 12);
        ProfileBinding.sViewsWithIds.put(R.id.timezoneInputLayout, 13);
        ProfileBinding.sViewsWithIds.put(R.id.timezoneWrapperView, 14);
    }
}
