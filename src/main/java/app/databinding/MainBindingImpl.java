/*
 * Keeps the main screen's tabs, pager and floating action button in step with three LiveData
 * values of a PagerViewModel. Observer callbacks and setViewModel only set dirty bits.
 * executeBindings swaps the bits out under the lock, re-registers each LiveData it reads and
 * updates the matching views. Bits 1, 2 and 4 mark a change in the visibility, enabled and
 * fabVisibilityData LiveData, bit 8 marks a new view model, and bit 16 marks a full refresh from
 * invalidateAll.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.pager.PagerViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import obbefen.com.textmagicmessenger.R;

public final class MainBindingImpl extends MainBinding {

    /**
     * Maps the bottomSelector id to binding slot 4, which the constructor casts to the button, so
     * mapBindings can find that view by its id.
     */
    public static final SparseIntArray viewIdResources = new SparseIntArray();

    public long mDirtyFlags;

    public MainBindingImpl(View view) {
        // Five slots: the root layout, tab layout, pager, fab and button at indices 0 to 4.
        this(view, mapBindings((DataBindingComponent) null, view, 5, null, viewIdResources));
    }

    private MainBindingImpl(View view, Object[] bindings) {
        super((Object) null, view, (MaterialButton) bindings[4], (FloatingActionButton) bindings[3], (ViewPager2) bindings[2], (TabLayout) bindings[1]);
        mDirtyFlags = -1L;
        this.fab.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.pager.setTag(null);
        this.tabLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets the flags to 16, which every mask below includes, so the first pass reads all three
        // LiveData and updates every view.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        int fabVisibilty;
        boolean inputEnabled;
        int tabsVisibility;
        Integer fabVisibilityDataValue;
        Boolean enabledValue;
        Integer visibilityValue;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PagerViewModel viewModel = this.mViewModel;
        boolean visible = false;
        // 31 is the union of all five bits. When nothing is dirty, the three results keep their
        // defaults and no view is touched.
        if ((flags & 31) != 0) {
            // Mask 25 is bits 16, 8 and 1: a refresh, a new view model, or a change in the
            // visibility LiveData. With flags 8 all three branches run; with flags 1 only this one
            // does.
            if ((flags & 25) != 0) {
                MutableLiveData visibility = viewModel != null ? viewModel.visibility : null;
                // Registers this LiveData under local field 0, or clears that slot when it is
                // null, so later changes call onFieldChange with id 0.
                updateLiveDataRegistration(0, visibility);
                if (visibility != null) {
                    visibilityValue = (Integer) visibility.getValue();
                } else {
                    visibilityValue = null;
                }
                // A null view model or a null value unboxes to 0, which is View.VISIBLE for the
                // tab layout.
                tabsVisibility = ViewDataBinding.safeUnbox(visibilityValue);
            } else {
                tabsVisibility = 0;
            }
            if ((flags & 26) != 0) {
                MutableLiveData enabled = viewModel != null ? viewModel.enabled : null;
                updateLiveDataRegistration(1, enabled);
                if (enabled != null) {
                    enabledValue = (Boolean) enabled.getValue();
                } else {
                    enabledValue = null;
                }
                // A null value unboxes to false, which turns off user swiping in the pager.
                inputEnabled = ViewDataBinding.safeUnbox(enabledValue);
            } else {
                inputEnabled = false;
            }
            if ((flags & 28) != 0) {
                MutableLiveData fabVisibilityData = viewModel != null ? viewModel.fabVisibilityData : null;
                updateLiveDataRegistration(2, fabVisibilityData);
                if (fabVisibilityData != null) {
                    fabVisibilityDataValue = (Integer) fabVisibilityData.getValue();
                } else {
                    fabVisibilityDataValue = null;
                }
                fabVisibilty = ViewDataBinding.safeUnbox(fabVisibilityDataValue);
            } else {
                fabVisibilty = 0;
            }
        } else {
            inputEnabled = false;
            tabsVisibility = 0;
            fabVisibilty = 0;
        }
        if ((flags & 28) != 0) {
            FloatingActionButton fab = this.fab;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fab, "<this>");
            // The fab is shown only for the value 0 (View.VISIBLE); any other value, such as GONE
            // or INVISIBLE, calls hide().
            if (fabVisibilty == 0) {
                visible = true;
            }
            if (visible) {
                fab.show();
            } else {
                fab.hide();
            }
        }
        if ((flags & 26) != 0) {
            this.pager.setUserInputEnabled(inputEnabled);
        }
        if ((flags & 25) != 0) {
            this.tabLayout.setVisibility(tabsVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case maps a registered LiveData slot to its dirty bit: slot 0 to bit 1, slot 1 to
        // bit 2, slot 2 to bit 4. Only field id 0 marks a change; any other id returns false, and
        // the return value tells the caller whether a rebind is needed.
        switch (localFieldId) {
            case 0:
                MutableLiveData localFieldObj = (MutableLiveData) object;
                return onChangePagerState(fieldId);
            case 1:
                MutableLiveData localFieldObj2 = (MutableLiveData) object;
                return onChangeTabsState(fieldId);
            case 2:
                MutableLiveData localFieldObj3 = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int id, Object variableId) {
        // Returns false for every id, so the view model can be set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(PagerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 8 is in all three masks, so a new view model makes the next pass re-read and
            // re-register all three LiveData.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Handles slot 1, the enabled LiveData; bit 2 drives the pager's input flag.
     */
    public final boolean onChangeTabsState(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2;
            return true;
        }
    }

    /**
     * Handles slot 0, the visibility LiveData; bit 1 drives the tab layout's visibility.
     */
    public final boolean onChangePagerState(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1;
            return true;
        }
    }


    static {
        viewIdResources.put(R.id.bottomSelector, 4);
    }
}
