/*
 * Concrete binding for the templates screen. It maps the inflated views and turns three LiveData
 * fields of TemplatesViewModel into the visibility of the progress container, the empty-screen
 * placeholder and the floating button. setViewModel and onFieldChange only set bits in mDirtyFlags
 * and request a rebind; executeBindings later snapshots and clears those bits under the lock and
 * updates only the views whose bits are set. The included placeholder binding is invalidated,
 * given the lifecycle owner and executed along with this one, and clicks on the floating button
 * reach templateEditAction through _internalCallbackOnClick.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.generated.callback.OnClickListener;
import obbefen.com.textmagicmessenger.templates.TemplatesViewModel;
import obbefen.com.textmagicmessenger.util.BindingAdapters;

public class ActivityTemplatesBindingImpl extends ActivityTemplatesBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView1;
    private final LayoutScreenPlaceholderBinding mboundView11;
    private final LinearLayout mboundView2;
    private final View.OnClickListener mCallback15;
    /**
     * Bits: 1 showBaseProgressBar changed, 2 showEmptyScreenPlaceholder changed, 4 onSelectMode
     * changed, 8 view model replaced, 16 full rebind. Bits 32 to 1024 only record expression
     * outcomes in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 1, the ConstraintLayout, holds an include of layout_screen_placeholder whose
        // binding lands at index 4 of the nine slots.
        sIncludes.layouts[1] = new String[]{"layout_screen_placeholder"};
        sIncludes.indexes[1] = new int[]{4};
        sIncludes.layoutIds[1] = new int[]{R.layout.layout_screen_placeholder};
        // Views found by id go to indices 5 to 8. The remaining indices 0 to 3 are the views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.swiperefresh, 7);
        sViewsWithIds.put(R.id.templates, 8);
    }

    public ActivityTemplatesBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private ActivityTemplatesBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 3 is the number of LiveData slots, matching registrations 0, 1 and 2 in executeBindings.
        super(bindingComponent, view, 3, (CoordinatorLayout) bindings[0], (FloatingActionButton) bindings[3], (CircularProgressIndicator) bindings[6], (SwipeRefreshLayout) bindings[7], (RecyclerView) bindings[8], (Toolbar) bindings[5]);
        this.coordinatorLayout.setTag(null);
        this.fab.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (LayoutScreenPlaceholderBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(view);
        // Source id 1 is the id _internalCallbackOnClick receives for the floating button.
        this.mCallback15 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are replaced by 16, which every mask
            // in executeBindings includes. The included binding is invalidated too, so both
            // refresh in the same pass.
            this.mDirtyFlags = 16;
        }
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included placeholder also counts, since executeBindings drives it.
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 7 is accepted, the same id setViewModel passes to
        // notifyPropertyChanged. Any other id returns false, so the caller knows nothing was set.
        if (7 != variableId) {
            return false;
        }
        setViewModel((TemplatesViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(TemplatesViewModel templatesViewModel) {
        this.mViewModel = templatesViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModelShowBaseProgressBar((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeViewModelShowEmptyScreenPlaceholder((LiveData) object, fieldId);
        }
        // localFieldId is the slot given to updateLiveDataRegistration: 0 progress, 1 placeholder,
        // 2 select mode. Any other slot is ignored.
        if (localFieldId != 2) {
            return false;
        }
        return onChangeViewModelOnSelectMode((LiveData) object, fieldId);
    }

    private boolean onChangeViewModelShowBaseProgressBar(LiveData<Boolean> liveData, int fieldId) {
        // fieldId 0 means the LiveData value as a whole changed. Other field ids are not tracked.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelShowEmptyScreenPlaceholder(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelOnSelectMode(LiveData<SelectMode> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        int placeholderVisibility;
        boolean selectModeNone;
        int fabVisibility;
        int progressVisibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing inside the lock means a change that arrives while the views are updated
            // sets new bits and triggers another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        TemplatesViewModel templatesViewModel = this.mViewModel;
        // Mask 31 covers all five change bits. 25 = 16|8|1, 26 = 16|8|2 and 28 = 16|8|4 limit each
        // block to a full rebind, a new view model, or a change in that one LiveData.
        if ((dirtyFlags & 31) != 0) {
            fabVisibility = View.GONE;
            SelectMode selectMode = null;
            if ((dirtyFlags & 25) != 0) {
                LiveData<Boolean> progressLiveData;
                if (templatesViewModel != null) {
                    progressLiveData = templatesViewModel.showBaseProgressBar;
                } else {
                    progressLiveData = null;
                }
                // Re-registering slot 0 moves the observer to the current model's LiveData, or
                // drops it when the model is null.
                updateLiveDataRegistration(0, progressLiveData);
                // A null model or a null value unboxes to false, so the progress container becomes
                // GONE.
                boolean safeUnbox = ViewDataBinding.safeUnbox(progressLiveData != null ? progressLiveData.getValue() : null);
                if ((dirtyFlags & 25) != 0) {
                    dirtyFlags |= safeUnbox ? 1024 : 512;
                }
                progressVisibility = safeUnbox ? View.VISIBLE : View.GONE;
            } else {
                progressVisibility = 0;
            }
            if ((dirtyFlags & 26) != 0) {
                LiveData<Boolean> placeholderLiveData;
                if (templatesViewModel != null) {
                    placeholderLiveData = templatesViewModel.showEmptyScreenPlaceholder;
                } else {
                    placeholderLiveData = null;
                }
                updateLiveDataRegistration(1, placeholderLiveData);
                boolean safeUnbox2 = ViewDataBinding.safeUnbox(placeholderLiveData != null ? placeholderLiveData.getValue() : null);
                if ((dirtyFlags & 26) != 0) {
                    dirtyFlags |= safeUnbox2 ? 256 : 128;
                }
                placeholderVisibility = safeUnbox2 ? View.VISIBLE : View.GONE;
            } else {
                placeholderVisibility = 0;
            }
            if ((dirtyFlags & 28) != 0) {
                LiveData<SelectMode> selectModeLiveData;
                if (templatesViewModel != null) {
                    selectModeLiveData = templatesViewModel.onSelectMode;
                } else {
                    selectModeLiveData = null;
                }
                updateLiveDataRegistration(2, selectModeLiveData);
                if (selectModeLiveData != null) {
                    selectMode = selectModeLiveData.getValue();
                }
                // A null select mode is not NONE, so the button stays GONE. Only NONE makes it
                // VISIBLE.
                selectModeNone = selectMode == SelectMode.NONE;
                if ((dirtyFlags & 28) != 0) {
                    dirtyFlags |= selectModeNone ? 64 : 32;
                }
                if (selectModeNone) {
                    fabVisibility = View.VISIBLE;
                }
            } else {
                selectModeNone = false;
                fabVisibility = 0;
            }
        } else {
            selectModeNone = false;
            progressVisibility = 0;
            fabVisibility = 0;
            placeholderVisibility = 0;
        }
        if ((dirtyFlags & 28) != 0) {
            BindingAdapters.fabVisibility(this.fab, selectModeNone);
            // The explicit visibility is set after the adapter call, so it is the last value
            // applied here.
            this.fab.setVisibility(fabVisibility);
        }
        // Bit 16 is set only by invalidateAll. So the click listener and the placeholder's fixed
        // icon, title and subtitle are applied on the first pass and after each full invalidation.
        if ((dirtyFlags & 16) != 0) {
            this.fab.setOnClickListener(this.mCallback15);
            this.mboundView11.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_templates_empty));
            this.mboundView11.setSubtitle(getRoot().getResources().getString(R.string.templates_empty_description));
            this.mboundView11.setTitle(getRoot().getResources().getString(R.string.templates_title));
        }
        if ((dirtyFlags & 26) != 0) {
            this.mboundView11.getRoot().setVisibility(placeholderVisibility);
        }
        if ((dirtyFlags & 25) != 0) {
            this.mboundView2.setVisibility(progressVisibility);
        }
        // Runs the included binding last, so the values just set on it reach its views in this
        // same pass.
        ViewDataBinding.executeBindingsOn(this.mboundView11);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        TemplatesViewModel templatesViewModel = this.mViewModel;
        // Clicks made before a view model is set do nothing.
        boolean hasViewModel = templatesViewModel != null;
        if (hasViewModel) {
            templatesViewModel.templateEditAction();
        }
    }
}
