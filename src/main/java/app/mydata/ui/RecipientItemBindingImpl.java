/*
 * Concrete binding for the account-details layout. The constructor maps seventeen view slots from
 * the inflated root, keeps the included field, avatar and progress bindings, and ends with
 * invalidateAll so a first pass runs. executeBindings snapshots dirtyFlags and, when a state bit
 * is set, reads the current AccDetailsUiState from the view model's mutableUiState. It then pushes
 * labels, subtitles, status icons and visibilities into the views and included bindings.
 * setViewModel and onFieldChange record changes as bits and leave every view write to
 * executeBindings. The methods that change dirtyFlags do so under synchronized(this).
 */
package app.mydata.ui;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import accountdetails.AccDetailsUiState;
import accountdetails.AccountDetailsViewModel;

import app.databinding.BaseLayoutBinding;
import app.databinding.CountryItemBinding;
import app.databinding.LoadingItemBinding;


import com.google.android.material.divider.MaterialDivider;

import obbefen.com.textmagicmessenger.R;

/**
 * dirtyFlags bits: 1 mobile number, 2 timezone, 4 username, 8 email, 16 local field 4, 32
 * viewModel, 64 full rebind. For example, 0x61 = 0x40 | 0x20 | 0x01 is the set that makes executeBindings()
 * re-read the state.
 */
public final class RecipientItemBindingImpl extends RecipientItemBinding {
    /**
     * 17 is the total number of view slots. setIncludes below marks slots 9 to 16 as included
     * layouts inside parent slots 0, 1 and 2.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(17);
    /**
     * Starts at -1 with every bit set; invalidateAll() replaces it with 64 before the first bind.
     */
    public long dirtyFlags = -1L;
    public final BaseLayoutBinding progressBar;
    public final CountryItemBinding usernameField;
    public final CountryItemBinding timezoneField;
    public final CountryItemBinding countryField;
    public final MaterialDivider firstDivider;
    public final MaterialDivider secondDivider;
    public final MaterialDivider thirdDivider;

    static {
        // Slot 0 holds the progress bar at 16, slot 1 holds six simple_field layouts at 10 to 15,
        // and slot 2 holds the avatar at 9. The casts in the constructor rely on these positions.
        INCLUDED_LAYOUTS.setIncludes(0, new String[]{"progressbar"}, new int[]{16}, new int[]{R.layout.progressbar});
        INCLUDED_LAYOUTS.setIncludes(1, new String[]{"simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field"}, new int[]{10, 11, 12, 13, 14, 15}, new int[]{R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field});
        INCLUDED_LAYOUTS.setIncludes(2, new String[]{"avatar"}, new int[]{9}, new int[]{R.layout.avatar});
    }

    public RecipientItemBindingImpl(View view) {
        // mapBindings walks the view tree once and returns the 17-slot array used by the private
        // constructor.
        this(view, mapBindings((DataBindingComponent) null, view, 17, INCLUDED_LAYOUTS, null));
    }

    // The views are mapped once and shared by the superclass and this constructor.
    private RecipientItemBindingImpl(View view, Object[] objArrM) {
        // Slot 13 becomes mobileNumberField, 9 avatar, 4 nameView, 11 emailField, 3 subtitleView,
        // 12 phoneField and 5 statusView.
        super(null, view, (CountryItemBinding) objArrM[13], (LoadingItemBinding) objArrM[9], (TextView) objArrM[4], (CountryItemBinding) objArrM[11], (TextView) objArrM[3], (CountryItemBinding) objArrM[12], (TextView) objArrM[5]);
        CountryItemBinding countryItemBinding = this.mobileNumberField;
        if (countryItemBinding != null) {
            setContainedBinding(countryItemBinding);
        }
        LoadingItemBinding loadingItemBinding = this.avatar;
        if (loadingItemBinding != null) {
            setContainedBinding(loadingItemBinding);
        }
        // Clears the binding tag the layout left on each bound view.
        this.nameView.setTag(null);
        CountryItemBinding countryItemBinding2 = this.emailField;
        if (countryItemBinding2 != null) {
            setContainedBinding(countryItemBinding2);
        }
        this.subtitleView.setTag(null);
        ((FrameLayout) objArrM[0]).setTag(null);
        BaseLayoutBinding baseLayoutBinding = (BaseLayoutBinding) objArrM[16];
        this.progressBar = baseLayoutBinding;
        if (baseLayoutBinding != null) {
            setContainedBinding(baseLayoutBinding);
        }
        ((LinearLayout) objArrM[1]).setTag(null);
        CountryItemBinding countryItemBinding3 = (CountryItemBinding) objArrM[10];
        this.usernameField = countryItemBinding3;
        if (countryItemBinding3 != null) {
            setContainedBinding(countryItemBinding3);
        }
        CountryItemBinding countryItemBinding4 = (CountryItemBinding) objArrM[14];
        this.timezoneField = countryItemBinding4;
        if (countryItemBinding4 != null) {
            setContainedBinding(countryItemBinding4);
        }
        CountryItemBinding countryItemBinding5 = (CountryItemBinding) objArrM[15];
        this.countryField = countryItemBinding5;
        if (countryItemBinding5 != null) {
            setContainedBinding(countryItemBinding5);
        }
        ((ConstraintLayout) objArrM[2]).setTag(null);
        MaterialDivider materialDivider = (MaterialDivider) objArrM[6];
        this.firstDivider = materialDivider;
        materialDivider.setTag(null);
        MaterialDivider materialDivider2 = (MaterialDivider) objArrM[7];
        this.secondDivider = materialDivider2;
        materialDivider2.setTag(null);
        MaterialDivider materialDivider3 = (MaterialDivider) objArrM[8];
        this.thirdDivider = materialDivider3;
        materialDivider3.setTag(null);
        CountryItemBinding countryItemBinding6 = this.phoneField;
        if (countryItemBinding6 != null) {
            setContainedBinding(countryItemBinding6);
        }
        this.statusView.setTag(null);
        // invalidateAll() runs last because it touches every included binding, and those fields are only
        // assigned above.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AccountDetailsViewModel accountDetailsViewModel = this.viewModel;
        // The avatar text style does not depend on state, so it is set only on a full rebind (bit
        // 64).
        int avatarTextAppearance = (flags & 0x40L) != 0L ? R.style.TextAppearance_Core_Avatar : 0;
        long stateFlags = flags & 0x61L;
        String balance;
        int avatarColor;
        boolean isAvatarLoading;
        Drawable phoneStatusIcon;
        String email;
        String country;
        String phone;
        int avatarColorLight;
        String fullName;
        boolean noPhone;
        String initials;
        Drawable emailStatusIcon;
        String avatarUrl;
        String timezone;
        String username;
        boolean isLoading;
        int statusVisibility;
        boolean hasPhone;
        if (stateFlags != 0L) {
            MutableStateFlow uiState;
            if (accountDetailsViewModel != null) {
                uiState = accountDetailsViewModel.mutableUiState;
            } else {
                uiState = null;
            }
            // Registers the flow as local field 0; null unregisters it. When the flow emits,
            // onFieldChange(0, …) sets bit 1, which lies inside 0x61, so the next pass reads the
            // new state.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
            AccDetailsUiState accDetailsUiState;
            if (uiState != null) {
                accDetailsUiState = (AccDetailsUiState) uiState.getValue();
            } else {
                accDetailsUiState = null;
            }
            int hasRejectedStatus;
            if (accDetailsUiState != null) {
                Context context = getRoot().getContext();
                Intrinsics.checkNotNullParameter(context, "ctx");
                // TRUE gives the delivered icon tinted csvColor, FALSE gives the rejected icon
                // tinted red2, and null gives no icon.
                Boolean emailAccepted = accDetailsUiState.isEmailAccepted;
                if (emailAccepted == null) {
                    emailStatusIcon = null;
                } else {
                    int iconRes = emailAccepted.booleanValue() ? R.drawable.ic_status_delivered_circle_16 : R.drawable.ic_status_rejected_circle_16;
                    int colorRes = accDetailsUiState.isEmailAccepted.booleanValue() ? R.color.csvColor : R.color.red2;
                    emailStatusIcon = ContextCompat.getDrawable(context, iconRes);
                    int color = ContextCompat.getColor(context, colorRes);
                    Intrinsics.checkNotNull(emailStatusIcon);
                    // mutate() gives this drawable its own state, so the tint does not carry over
                    // to other users of the same resource.
                    DrawableCompat.setTint(emailStatusIcon.mutate(), color);
                }
                phone = accDetailsUiState.phone;
                avatarUrl = accDetailsUiState.avatar;
                Boolean rejected = Boolean.FALSE;
                // Only an explicit FALSE counts. For example, email null and phone FALSE give 1,
                // while email TRUE and phone null give 0.
                if (!Intrinsics.areEqual(accDetailsUiState.isEmailAccepted, rejected) && !Intrinsics.areEqual(accDetailsUiState.isPhoneAccepted, rejected)) {
                    hasRejectedStatus = 0;
                } else {
                    hasRejectedStatus = 1;
                }
                avatarColorLight = accDetailsUiState.avatarColorLight;
                balance = accDetailsUiState.balance;
                isAvatarLoading = accDetailsUiState.isAvatarLoading;
                avatarColor = accDetailsUiState.avatarColor;
                Context phoneContext = getRoot().getContext();
                Intrinsics.checkNotNullParameter(phoneContext, "ctx");
                Boolean phoneAccepted = accDetailsUiState.isPhoneAccepted;
                if (phoneAccepted == null) {
                    phoneStatusIcon = null;
                } else {
                    int iconRes;
                    if (phoneAccepted) {
                        iconRes = R.drawable.ic_status_delivered_circle_16;
                    } else {
                        iconRes = R.drawable.ic_status_rejected_circle_16;
                    }
                    int colorRes = accDetailsUiState.isPhoneAccepted.booleanValue() ? R.color.csvColor : R.color.red2;
                    phoneStatusIcon = ContextCompat.getDrawable(phoneContext, iconRes);
                    int color = ContextCompat.getColor(phoneContext, colorRes);
                    Intrinsics.checkNotNull(phoneStatusIcon);
                    DrawableCompat.setTint(phoneStatusIcon.mutate(), color);
                }
                timezone = accDetailsUiState.timezone;
                fullName = accDetailsUiState.fullName;
                username = accDetailsUiState.username;
                // phone must be non-null here; an empty string means no phone.
                if (accDetailsUiState.phone.length() > 0) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
                email = accDetailsUiState.email;
                initials = accDetailsUiState.initials;
                country = accDetailsUiState.country;
                isLoading = accDetailsUiState.isLoading;
            } else {
                // With no view model or state, every value is cleared, and these empty values are
                // pushed to the views below.
                isLoading = false;
                isAvatarLoading = false;
                avatarColor = 0;
                avatarColorLight = 0;
                phoneStatusIcon = null;
                fullName = null;
                hasRejectedStatus = 0;
                balance = null;
                emailStatusIcon = null;
                avatarUrl = null;
                username = null;
                timezone = null;
                email = null;
                country = null;
                initials = null;
                phone = null;
                hasPhone = false;
            }
            if (stateFlags != 0L) {
                flags |= hasRejectedStatus != 0 ? 256L : 128L;
            }
            // firstDivider and statusView use this value, so both show only when email or phone is
            // rejected.
            statusVisibility = hasRejectedStatus != 0 ? View.VISIBLE : View.GONE;
            noPhone = !hasPhone;
        } else {
            // These placeholders are never applied, because the setter block below runs under the
            // same 0x61 test.
            isLoading = false;
            isAvatarLoading = false;
            avatarColor = 0;
            timezone = null;
            username = null;
            noPhone = false;
            initials = null;
            balance = null;
            email = null;
            avatarUrl = null;
            emailStatusIcon = null;
            fullName = null;
            hasPhone = false;
            statusVisibility = 0;
            avatarColorLight = 0;
            country = null;
            phone = null;
            phoneStatusIcon = null;
        }
        // Labels and the "add number" subtitle are fixed strings, so they are written only on a
        // full rebind.
        if ((flags & 0x40L) != 0L) {
            this.mobileNumberField.setSubtitle(getRoot().getResources().getString(R.string.add_number));
            this.mobileNumberField.setLabel(getRoot().getResources().getString(R.string.mobile_number));
            this.avatar.setTextAppearance(avatarTextAppearance);
            this.emailField.setLabel(getRoot().getResources().getString(R.string.email));
            this.usernameField.setLabel(getRoot().getResources().getString(R.string.username));
            this.timezoneField.setLabel(getRoot().getResources().getString(R.string.timezone));
            this.countryField.setLabel(getRoot().getResources().getString(R.string.country));
            this.phoneField.setLabel(getRoot().getResources().getString(R.string.mobile_number));
        }
        // Example: phone "" gives hasPhone false, which hides phoneField and secondDivider and
        // shows mobileNumberField and thirdDivider.
        if ((flags & 0x61L) != 0L) {
            DimensionBindingAdapters.setVisible(this.mobileNumberField.getRoot(), noPhone);
            this.avatar.setBackgroundColor(avatarColorLight);
            this.avatar.setVisible(isAvatarLoading);
            this.avatar.setImageUrl(avatarUrl);
            this.avatar.setTitle(initials);
            this.avatar.setTextColor(avatarColor);
            // nameView receives balance and subtitleView receives fullName.
            TextBindingAdapters.setText(this.nameView, balance);
            this.emailField.setSubtitle(email);
            this.emailField.setTrailingIcon(emailStatusIcon);
            TextBindingAdapters.setText(this.subtitleView, fullName);
            DimensionBindingAdapters.setVisible(this.progressBar.getRoot(), isLoading);
            this.usernameField.setSubtitle(username);
            this.timezoneField.setSubtitle(timezone);
            this.countryField.setSubtitle(country);
            this.firstDivider.setVisibility(statusVisibility);
            DimensionBindingAdapters.setVisible(this.secondDivider, hasPhone);
            DimensionBindingAdapters.setVisible(this.thirdDivider, noPhone);
            this.phoneField.setSubtitle(phone);
            this.phoneField.setTrailingIcon(phoneStatusIcon);
            DimensionBindingAdapters.setVisible(this.phoneField.getRoot(), hasPhone);
            this.statusView.setVisibility(statusVisibility);
        }
        // Each included binding applies its own pending values in this same pass, so the fields
        // set above appear together.
        executeBindingsOn(this.avatar);
        executeBindingsOn(this.usernameField);
        executeBindingsOn(this.emailField);
        executeBindingsOn(this.phoneField);
        executeBindingsOn(this.mobileNumberField);
        executeBindingsOn(this.timezoneField);
        executeBindingsOn(this.countryField);
        executeBindingsOn(this.progressBar);
    }

    @Override
    public final boolean hasPendingBindings() {
        // True if this binding or any included binding still has work.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.avatar.hasPendingBindings()) {
            return true;
        }
        if (this.usernameField.hasPendingBindings()) {
            return true;
        }
        if (this.emailField.hasPendingBindings()) {
            return true;
        }
        if (this.phoneField.hasPendingBindings()) {
            return true;
        }
        if (this.mobileNumberField.hasPendingBindings()) {
            return true;
        }
        if (this.timezoneField.hasPendingBindings()) {
            return true;
        }
        if (this.countryField.hasPendingBindings()) {
            return true;
        }
        return this.progressBar.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        // Replaces every bit with 64, so the next pass does a full rebind that also re-reads
        // state. The included bindings are invalidated too.
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        this.avatar.invalidateAll();
        this.usernameField.invalidateAll();
        this.emailField.invalidateAll();
        this.phoneField.invalidateAll();
        this.mobileNumberField.invalidateAll();
        this.timezoneField.invalidateAll();
        this.countryField.invalidateAll();
        this.progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local fields 0 to 4 map to bits 1, 2, 4, 8 and 16. Any other fieldId returns false, so
        // no rebind is scheduled.
        switch (localFieldId) {
            case 0:
                return onChangeMobileNumberField(fieldId);
            case 1:
                return onChangeTimezoneField(fieldId);
            case 2:
                return onChangeUsernameField(fieldId);
            case 3:
                return onChangeEmailField(fieldId);
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each included binding gets the same owner. The flow registered as local field 0 is
        // collected only while an owner is set.
        super.setLifecycleOwner(lifecycleOwner);
        this.avatar.setLifecycleOwner(lifecycleOwner);
        this.usernameField.setLifecycleOwner(lifecycleOwner);
        this.emailField.setLifecycleOwner(lifecycleOwner);
        this.phoneField.setLifecycleOwner(lifecycleOwner);
        this.mobileNumberField.setLifecycleOwner(lifecycleOwner);
        this.timezoneField.setLifecycleOwner(lifecycleOwner);
        this.countryField.setLifecycleOwner(lifecycleOwner);
        this.progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Returns false for every id, so the view model can only be set through setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(AccountDetailsViewModel accountDetailsViewModel) {
        // Bit 32 lies inside 0x61, so the scheduled pass re-registers the new model's flow.
        // Property id 59 is then notified and a rebind requested.
        this.viewModel = accountDetailsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    public final boolean onChangeEmailField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Returning inside the lock reports the change only after the bit has been
                // recorded.
                this.dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeUsernameField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTimezoneField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeMobileNumberField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }
}
