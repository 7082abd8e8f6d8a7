/*
 * Looks up a search header's views, namely the title, close icon, search input layout and field,
 * result list and no-data text, and hands them to its superclass. It binds no variables, so its
 * rebind pass only clears the dirty flag.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obbefen.com.textmagicmessenger.R;

public final class SearchHeaderBinding extends SearchBinding {
    /**
     * Slots 1 to 6 of the seven-slot array come from view ids; slot 0 is the tagged root, whose
     * tag is cleared after lookup.
     */
    public static final SparseIntArray idsToIndex;

    public long dirtyFlags = -1L;

    static {
        SparseIntArray mapper = new SparseIntArray();
        idsToIndex = mapper;

        mapper.put(R.id.titleTextView, 1);
        mapper.put(R.id.closeIconImageView, 2);
        mapper.put(R.id.searchViewInputLayout, 3);
        mapper.put(R.id.searchView, 4);
        mapper.put(R.id.items, 5);
        mapper.put(R.id.noDataTextView, 6);
    }

    public SearchHeaderBinding(View parent) {
        this(parent, mapBindings((DataBindingComponent) null, parent, 7, null, idsToIndex));
    }

    private SearchHeaderBinding(View parent, Object[] mapHolder) {
        // Argument order differs from slot order: the close icon (slot 2) goes first and the title
        // (slot 1) goes last.
        super(null, parent, (ImageView) mapHolder[2], (RecyclerView) mapHolder[5], (TextView) mapHolder[6],
                (TextInputEditText) mapHolder[4], (TextInputLayout) mapHolder[3], (TextView) mapHolder[1]);

        ((ConstraintLayout) mapHolder[0]).setTag(null);

        parent.setTag(R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until the next executeBindings.
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int immediateFlag) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object viewModel) {
        // Accepts any variable id without storing it.
        return true;
    }
}
