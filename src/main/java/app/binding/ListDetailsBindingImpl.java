/*
 * Fills the list details screen from the ListDetailsState that the view model's uiState emits.
 * executeBindings works out whether the list's owner id matches the current user id, how many
 * members it has, and the loading and shared flags. It then sets visibility, text, the divider
 * inset and the switch in one pass. A state emission, a new view model or a full invalidation each
 * lead to the same complete rebind. The included progress bar binding is invalidated, rebound and
 * given the lifecycle owner along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

import app.databinding.BaseLayoutBinding;
import app.listdetails.ListDetailsState;
import app.listdetails.ListDetailsViewModel;


import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.switchmaterial.SwitchMaterial;



import obbefen.com.textmagicmessenger.R;

/**
 * Binds the list details screen to ListDetailsViewModel state. Dirty bits: 1 state holder changed,
 * 2 view model set, 4 full rebind. executeBindings() reacts to any of them through mask 7.
 */
public final class ListDetailsBindingImpl extends ListDetailsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final BaseLayoutBinding progressBarBinding;
    public final MaterialDivider firstDivider;
    public final MaterialDivider secondDivider;
    public final TextView nameView;
    public final MaterialDivider thirdDivider;
    public final MaterialDivider fourthDivider;

    static {
        // Eighteen slots: the root at 0, the progressbar include at 14 under it, three id-only
        // views at 15 to 17, and the bound views at 1 to 13.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(18);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[] {"progressbar"}, new int[] {14},
                new int[] {R.layout.progressbar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.sendMessageView, 15);
        sparseIntArray.put(R.id.createContactView, 16);
        sparseIntArray.put(R.id.addContactsView, 17);
    }

    public ListDetailsBindingImpl(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 18, sIncludes, sViewsWithIds));
    }

    private ListDetailsBindingImpl(View view, Object[] bindings) {
        // Views reach the base by position; the three id-only views keep their tags, while every
        // other mapped view has its tag cleared below.
        super(null, view, (FrameLayout) bindings[17],
                (FrameLayout) bindings[16],
                (TextView) bindings[12],
                (TextView) bindings[3],
                (FrameLayout) bindings[6],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[15],
                (SwitchMaterial) bindings[10],
                (FrameLayout) bindings[9],
                (TextView) bindings[4]);
        // invalidateAll() at the end of the constructor replaces this with bit 4 alone.
        this.mDirtyFlags = -1L;
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.avatarContainer.setTag(null);
        this.avatarView.setTag(null);
        this.countView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        BaseLayoutBinding baseLayoutBinding = (BaseLayoutBinding) bindings[14];
        this.progressBarBinding = baseLayoutBinding;
        if (baseLayoutBinding != null) {
            setContainedBinding(baseLayoutBinding);
        }
        this.firstDivider = (MaterialDivider) bindings[11];
        this.firstDivider.setTag(null);
        this.secondDivider = (MaterialDivider) bindings[13];
        this.secondDivider.setTag(null);
        this.thirdDivider = (MaterialDivider) bindings[5];
        this.thirdDivider.setTag(null);
        this.nameView = (TextView) bindings[7];
        this.nameView.setTag(null);
        this.fourthDivider = (MaterialDivider) bindings[8];
        this.fourthDivider.setTag(null);
        this.notifySwitch.setTag(null);
        this.switchContainer.setTag(null);
        this.descriptionView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ListDetailsViewModel listDetailsViewModel = this.viewModel;
        // j2 is nonzero for any of the three dirty bits, so every bind recomputes every value.
        long j2 = j & 7;
        String str;
        String str2;
        boolean z2;
        float f;
        boolean z3;
        int i;
        int i2;
        boolean z4;
        int i3;
        String quantityString;
        if (j2 != 0) {
            StateFlow uiState = listDetailsViewModel != null
                    ? listDetailsViewModel.uiState
                    : null;
            // Slot 0 is the index onFieldChange() handles for this state holder.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
            ListDetailsState listDetailsState = uiState != null
                    ? (ListDetailsState) uiState.getValue()
                    : null;
            int i4;
            boolean z;
            if (listDetailsState != null) {
                i4 = listDetailsState.membersCount;
                str = listDetailsState.listName;
                str2 = String.valueOf(i4);
                Integer num = listDetailsState.userId;
                Integer listUserId;
                // the list belongs to another user
                z = num != null && (listUserId = listDetailsState.listUserId) != null
                        && !Intrinsics.areEqual(num, listUserId);
                Integer num2 = listDetailsState.userId;
                Integer listUserId2;
                // the list belongs to the current user
                z4 = num2 != null && (listUserId2 = listDetailsState.listUserId) != null
                        && Intrinsics.areEqual(num2, listUserId2);
                z2 = listDetailsState.shared;
                z3 = listDetailsState.isLoading;
            } else {
                // With no state, the count is 0 and both ownership flags are false, so the code
                // below hides every toggled view and formats the plural with a null argument.
                str = null;
                str2 = null;
                z3 = false;
                z4 = false;
                i4 = 0;
                z = false;
                z2 = false;
            }
            if (j2 != 0) {
                j |= z ? 1024L : 512L;
            }
            if ((j & 7) != 0) {
                j |= z4 ? 272L : 136L;
            }
            boolean z6 = i4 > 0;
            // The member count selects the plural form, and its string form str2 is passed as the
            // format argument.
            quantityString = this.subtitleView.getResources()
                    .getQuantityString(R.plurals.list_details_contact_count, i4, str2);
            // Visibility uses the View codes 0 (visible) and 8 (gone). Example: userId 5 and
            // listUserId 7 give z true and z4 false, so thirdDivider and descriptionView show
            // while titleView, both top dividers and switchContainer are gone; if either id is
            // null, neither group shows.
            i2 = z ? 0 : 8;
            i3 = z4 ? 0 : 8;
            // With z4 true the fourth divider is inset by simple_row_divider_inset_start,
            // otherwise by spacing_empty; the float is truncated to int when applied below.
            f = z4
                    ? this.fourthDivider.getResources()
                            .getDimension(R.dimen.simple_row_divider_inset_start)
                    : this.fourthDivider.getResources()
                            .getDimension(R.dimen.spacing_empty);
            if ((j & 7) != 0) {
                j |= z6 ? 64L : 32L;
            }
            // A count above zero shows avatarContainer and fourthDivider; 0 or less hides both.
            i = z6 ? 0 : 8;
        } else {
            f = 0.0f;
            quantityString = null;
            str = null;
            str2 = null;
            i = 0;
            z4 = false;
            z3 = false;
            i3 = 0;
            i2 = 0;
            z2 = false;
        }
        // The bits or-ed into j above all lie outside mask 7, so this test gives the same result
        // as j2 != 0.
        if ((j & 7) != 0) {
            this.titleView.setVisibility(i3);
            TextViewBindingAdapter.setText(this.subtitleView, quantityString);
            this.avatarContainer.setVisibility(i);
            this.avatarView.setClickable(z4);
            // countView receives the list name and nameView the member count as plain text, as
            // assigned here.
            TextViewBindingAdapter.setText(this.countView, str);
            ViewKt.setVisible(this.progressBarBinding.getRoot(), z3);
            this.firstDivider.setVisibility(i3);
            this.secondDivider.setVisibility(i3);
            this.thirdDivider.setVisibility(i2);
            TextViewBindingAdapter.setText(this.nameView, str2);
            this.fourthDivider.setVisibility(i);
            MaterialDivider divider = this.fourthDivider;
            Intrinsics.checkNotNullParameter(divider, "<this>");
            divider.setDividerInsetStart((int) f);
            SwitchMaterial notifySwitch = this.notifySwitch;
            // The switch is touched only when its state differs, so a rebind that keeps the shared
            // value leaves it alone.
            if (notifySwitch.isChecked() != z2) {
                notifySwitch.setChecked(z2);
            }
            this.switchContainer.setVisibility(i3);
            this.descriptionView.setVisibility(i2);
        }
        executeBindingsOn(this.progressBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending while the included progress bar binding has work queued.
        return progressBarBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 4, which mask 7 still matches.
            mDirtyFlags = 4;
        }
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object fieldObject, int localFieldId) {
        boolean changed = false;
        if (index != 0) {
            return false;
        }
        StateFlow uiState = (StateFlow) fieldObject;
        // Only local field id 0 of slot 0 counts; any other id returns false without marking the
        // binding dirty.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The registered uiState flow is collected only once an owner is set; the included
        // progress bar binding gets the same owner.
        progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable is accepted through the generic setter; the view model goes in through
        // setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(ListDetailsViewModel listDetailsViewModel) {
        // Bit 2 makes the next bind read uiState from the new model and re-register slot 0.
        this.viewModel = listDetailsViewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }
}
