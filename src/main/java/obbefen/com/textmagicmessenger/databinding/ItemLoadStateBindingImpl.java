/*
 * Binds the load-state row. It finds the root, progress indicator and retry button when
 * constructed and then has no variables or observables to bind, so each rebinding pass only clears
 * its dirty flags.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import obbefen.com.textmagicmessenger.R;

public class ItemLoadStateBindingImpl extends ItemLoadStateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The progress indicator and retry button are found by id into slots 1 and 2. Slot 0 is
        // the root, found through its tag and then cleared.
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.retry, 2);
    }
    @NonNull
    private final ConstraintLayout itemLoadStateRoot;

    public ItemLoadStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLoadStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange below reports no change for any input.
        super(bindingComponent, root, 0
            , (CircularProgressIndicator) bindings[1]
            , (Button) bindings[2]
            );
        this.itemLoadStateRoot = (ConstraintLayout) bindings[0];
        this.itemLoadStateRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored, and true is returned for every id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flags is the whole pass, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * The constructor's invalidateAll replaces this with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
