/*
 * Drives a list screen from a view model, with an add button, a list and two included layouts, one
 * for the empty state and one for a progress bar. setViewModel and invalidateAll set bits that
 * make executeBindings read the view model. While reading, it registers observers on two LiveData
 * values and one StateFlow, so later changes come back through onFieldChange, set their own bits
 * and cause another pass. Each pass applies only the groups whose bits are set, and it also
 * forwards invalidation, pending checks and the lifecycle owner to both included bindings.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.location.observers.BaseUiState;
import app.location.observers.BaseViewModel;
import kotlinx.coroutines.flow.StateFlow;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import obbefen.com.textmagicmessenger.R;

public final class ScreenPlaceholderBinding extends ContactsBinding {
    /**
     * The root, slot 0, includes the screen_placeholder layout at slot 2 and the progressbar
     * layout at slot 3 of the eight-slot array.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdsToIndex;

    /**
     * Bits: 0x01 set by the field-0 handler, 0x02 placeholder visibility LiveData, 0x04 UI state
     * flow, 0x08 progress LiveData, 0x10 view model replaced, 0x20 invalidate-all.
     */
    public long dirtyFlags = -1L;
    public final BaseLayoutBinding progressBarBinding;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts = includes;
        includes.setIncludes(0, new String[]{"screen_placeholder", "progressbar"}, new int[]{2, 3},
                new int[]{R.layout.screen_placeholder, R.layout.progressbar});

        SparseIntArray viewIdMap = new SparseIntArray();
        viewIdsToIndex = viewIdMap;

        viewIdMap.put(R.id.swiperefresh, 4);
        viewIdMap.put(R.id.items, 5);
        viewIdMap.put(R.id.shimmerWrapper, 6);
        viewIdMap.put(R.id.shimmer, 7);
    }

    public ScreenPlaceholderBinding(View parent) {
        this(parent, mapBindings((DataBindingComponent) null, parent, 8, includedLayouts, viewIdsToIndex));
    }

    private ScreenPlaceholderBinding(View parent, Object[] mapHolder) {
        super(null, parent, (FloatingActionButton) mapHolder[1], (RecyclerView) mapHolder[5],
                (NoConnectionBinding) mapHolder[2], (ShimmerFrameLayout) mapHolder[6],
                (SwipeRefreshLayout) mapHolder[4]);

        addButton.setTag(null);

        ((CoordinatorLayout) mapHolder[0]).setTag(null);

        // Included bindings are registered as contained, so the framework treats them as children
        // of this binding.
        this.progressBarBinding = (BaseLayoutBinding) mapHolder[3];
        if (progressBarBinding != null) {
            setContainedBinding(progressBarBinding);
        }

        NoConnectionBinding emptyState = this.emptyState;
        if (emptyState != null) {
            setContainedBinding(emptyState);
        }

        parent.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        BaseViewModel viewModel = this.mViewModel;

        int progressBarVisibility = 0;
        int placeholderVisibility;
        int newMessageIcon;
        int emptyStateVisibility;
        Integer placeholderIcon;
        boolean isExpanded;
        String placeholderSubtitle;
        String placeholderTitle;

        if ((flags & 0x3EL) != 0L) {
            // Observa variables anidadas
            if ((flags & 0x32L) != 0L) {
                MediatorLiveData visibilityLiveData = viewModel != null ? viewModel.placeholderVisibility : null;
                // Registering at local id 1 routes this LiveData's changes to onFieldChange index
                // 1. Passing null drops any earlier registration, for example after the view model
                // is set to null.
                updateLiveDataRegistration(1, visibilityLiveData);
                placeholderVisibility = androidx.databinding.ViewDataBinding.safeUnbox(
                        visibilityLiveData != null ? (Integer) visibilityLiveData.getValue() : null
                );
            } else {
                placeholderVisibility = 0;
            }

            // newMessageIcon is a plain field, not observed, so it refreshes only on setViewModel
            // or invalidateAll (mask 0x30).
            newMessageIcon = (flags & 0x30L) != 0L && viewModel != null ? viewModel.newMessageIcon : 0;

            BaseUiState uiState = null;
            if ((flags & 0x34L) != 0L) {
                StateFlow uiStateFlow = viewModel != null ? viewModel.uiStateFlow : null;
                // The StateFlow is watched at local id 2, which onFieldChange maps to bit 0x04.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, uiStateFlow);
                uiState = uiStateFlow != null ? (BaseUiState) uiStateFlow.getValue() : null;
            }

            // Without a UI state the empty-state values fall back to 0, false and null. With a
            // null view model and mask 0x34 set, those defaults are what reach the included view.
            if (uiState != null) {
                emptyStateVisibility = uiState.placeholderVisibility;
                placeholderIcon = uiState.placeholderIcon;
                isExpanded = uiState.noConnection;
                placeholderSubtitle = uiState.placeholderSubtitle;
                placeholderTitle = uiState.placeholderTitle;
            } else {
                emptyStateVisibility = 0;
                isExpanded = false;
                placeholderTitle = null;
                placeholderSubtitle = null;
                placeholderIcon = null;
            }

            if ((flags & 0x38L) != 0L) {
                MutableLiveData progressLiveData = viewModel != null ? viewModel.progressVisibility : null;
                updateLiveDataRegistration(3, progressLiveData);
                progressBarVisibility = androidx.databinding.ViewDataBinding.safeUnbox(
                        progressLiveData != null ? (Integer) progressLiveData.getValue() : null
                );
            }
        } else {
            placeholderVisibility = 0;
            emptyStateVisibility = 0;
            isExpanded = false;
            newMessageIcon = 0;
            placeholderTitle = null;
            placeholderSubtitle = null;
            placeholderIcon = null;
        }

        // Aplicar cambios a Views vinculadas
        if ((flags & 0x38L) != 0L) {
            FloatingActionButton addButton = this.addButton;
            // A progress value of 0, which null also unboxes to, shows the button; any other value
            // hides it.
            if (progressBarVisibility == 0) {
                addButton.show();
            } else {
                addButton.hide();
            }
        }

        if ((flags & 0x30L) != 0L) {
            ViewBindings.setImageResource(addButton, newMessageIcon);
        }

        if ((flags & 0x32L) != 0L) {
            // Mask 0x32 is bit 0x02 plus 0x10 and 0x20. For example, an index-1 change alone sets
            // only 0x02, so this is the only view update that pass makes.
            progressBarBinding.getRoot().setVisibility(placeholderVisibility);
        }

        if ((flags & 0x34L) != 0L) {
            emptyState.getRoot().setVisibility(emptyStateVisibility);
            emptyState.setIconRes(placeholderIcon);
            emptyState.setExpanded(isExpanded);
            emptyState.setTitle(placeholderTitle);
            emptyState.setMessage(placeholderSubtitle);
        }

        // Running the included bindings last lets the setter calls above take effect in this same
        // pass.
        executeBindingsOn(emptyState);
        executeBindingsOn(progressBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        // A pending change in either included binding also counts, so the root is not reported
        // clean while a child still has work.
        if (emptyState.hasPendingBindings()) {
            return true;
        }

        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32L;
        }
        // Included bindings are invalidated too, so a full refresh covers them.
        emptyState.invalidateAll();
        progressBarBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object obj, int flags) {
        switch (index) {
            case 0:
                return onChangeViewModelLoadingState(flags);
            case 1:
                return onChangeViewModelTitleState(flags);
            case 2:
                return onChangeViewModelErrorState(flags);
            case 3:
                // Only a whole-object change (field id 0) marks the progress bit; returning true
                // tells the framework to schedule a rebind.
                if (flags == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x08L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Forwarding the owner lets the included bindings' own observers follow the same lifecycle.
     */
    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner listener) {
        super.setLifecycleOwner(listener);

        emptyState.setLifecycleOwner(listener);
        progressBarBinding.setLifecycleOwner(listener);
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return false;
    }

    public final boolean onChangeViewModelLoadingState(int id) {
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x01L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handler for local field 2, the UI state StateFlow; bit 0x04 selects mask 0x34.
     */
    public final boolean onChangeViewModelErrorState(int id) {
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x04L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handler for local field 1, the placeholder visibility LiveData; bit 0x02 selects mask 0x32.
     */
    public final boolean onChangeViewModelTitleState(int id) {
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 0x02L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(BaseViewModel viewModel) {
        // Bit 0x10 is in every view-model mask, so replacing the view model re-reads and
        // re-registers all observed values on the next pass.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }
}
