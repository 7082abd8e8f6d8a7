/*
 * Binds a pager layout, which has two text views, a pager, a divider and an included progress
 * layout, to a MessagePreviewViewModel. Two LiveData values drive it, each holding an int that is
 * used directly as a visibility: failedMessages for the title view and page indicator, and
 * sentMessages for the root of the included progress layout. executeBindings recomputes only the
 * parts whose dirty bits are set. The included binding is invalidated, given the lifecycle owner
 * and executed together with this one.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.divider.MaterialDivider;

import app.databinding.BaseLayoutBinding;
import app.preview.MessagePreviewViewModel;


import obbefen.com.textmagicmessenger.R;

public final class PagerDividerBinding extends ViewPagerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViews;
    /**
     * Dirty bits: 1 means failedMessages changed, 2 means sentMessages changed, 4 means a new
     * model was set, and 8 means a full invalidate.
     */
    public long mDirtyFlags;
    /**
     * The included progressbar layout from slot 3; invalidation, the lifecycle owner and execution
     * are all forwarded to it.
     */
    public final BaseLayoutBinding progressBinding;

    public PagerDividerBinding(View root) {
        // mapBindings fills 6 slots: the root at 0, the text views at 1 and 2, the include at 3,
        // the pager at 4 and the divider at 5.
        this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 6, sIncludes, sViews));
    }

    private PagerDividerBinding(View root, Object[] bindings) {
        super(null, root, (TextView) bindings[2], (ViewPager2) bindings[4], (TextView) bindings[1]);
        MaterialDivider divider = (MaterialDivider) bindings[5];
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        BaseLayoutBinding baseLayoutBinding = (BaseLayoutBinding) bindings[3];
        this.progressBinding = baseLayoutBinding;
        if (baseLayoutBinding != null) {
            setContainedBinding(baseLayoutBinding);
        }
        this.titleView.setTag(null);
        this.pageIndicator.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        sIncludes = includedLayouts;
        // Registers the progressbar include under the root at slot 0, with its binding placed in
        // slot 3.
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{3}, new int[]{R.layout.progressbar});
        sViews = new SparseIntArray();
        sViews.put(R.id.pager, 4);
        sViews.put(R.id.divider, 5);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        int i;
        Integer viewModelLoadingFailedMessagesCount;
        Integer viewModelLoadingSentMessagesCount;
        int i2 = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MessagePreviewViewModel messageid = this.model;
        // 15 covers all four bits. 13 (1|4|8) means failedMessages must be read again, and 14
        // (2|4|8) means sentMessages must be read again. For example, a change to sentMessages
        // alone (bit 2) skips the failedMessages branch, and the later check against 13 also
        // skips, so the title keeps its visibility.
        if ((15 & dirtyFlags) != 0) {
            if ((dirtyFlags & 13) != 0) {
                LiveData container = messageid != null ? messageid.failedMessages : null;
                // Registering at local field 0 routes failedMessages changes into onFieldChange
                // case 0; LiveData delivers them only while a lifecycle owner is set.
                updateLiveDataRegistration(0, container);
                if (container != null) {
                    viewModelLoadingFailedMessagesCount = (Integer) container.getValue();
                } else {
                    viewModelLoadingFailedMessagesCount = null;
                }
                // safeUnbox turns null into 0, which as a visibility is View.VISIBLE, so a missing
                // model or value leaves the views shown.
                i = ViewDataBinding.safeUnbox(viewModelLoadingFailedMessagesCount);
            } else {
                i = 0;
            }
            if ((dirtyFlags & 14) != 0) {
                LiveData container2 = messageid != null ? messageid.sentMessages : null;
                updateLiveDataRegistration(1, container2);
                if (container2 != null) {
                    viewModelLoadingSentMessagesCount = (Integer) container2.getValue();
                } else {
                    viewModelLoadingSentMessagesCount = null;
                }
                // The same null-to-0 rule applies, so a missing sentMessages value shows the
                // progress layout.
                i2 = ViewDataBinding.safeUnbox(viewModelLoadingSentMessagesCount);
            }
        } else {
            i = 0;
        }
        if ((dirtyFlags & 14) != 0) {
            this.progressBinding.getRoot().setVisibility(i2);
        }
        if ((dirtyFlags & 13) != 0) {
            this.titleView.setVisibility(i);
            this.pageIndicator.setVisibility(i);
        }
        // The included binding runs its own pending bindings each time this one executes.
        executeBindingsOn(this.progressBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are pending if either this binding or the included one has dirty state.
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        // Invalidates the include as well, so both of them rebind.
        this.progressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0: {
                LiveData container = (LiveData) observable;
                // Case 0 delegates to onChangeFieldZero, which sets bit 1; case 1 sets bit 2
                // inline.
                return onChangeFieldZero(fieldId);
            }
            case 1: {
                LiveData container = (LiveData) observable;
                // Only fieldId 0, the LiveData value itself, counts as a change.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so the model has to come in through setModel.
        return false;
    }

    @Override
    public final void setModel(MessagePreviewViewModel messagesPreview) {
        this.model = messagesPreview;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * For fieldId 0, marks failedMessages dirty (bit 1) and returns true so a rebind is scheduled;
     * other ids are ignored.
     */
    public final boolean onChangeFieldZero(int index) {
        switch (index) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }
}
