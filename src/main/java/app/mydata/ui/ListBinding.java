/*
 * Binds a list screen made of an included info layout and a RecyclerView. The constructor maps
 * three view slots, links the include as a contained binding and calls invalidateAll(). Bit 2 from
 * invalidateAll() makes the next executeBindings() set the include's tint, text colour and warning
 * icon from resources. A change reported by the include sets bit 1, which only marks work as
 * pending, and each pass also runs the include's own bindings. The RecyclerView is only exposed
 * through itemsList and is not bound here.
 */
package app.mydata.ui;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.IconTextBaseBinding;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;

public final class ListBinding extends AbstractListBinding {
    /**
     * Three slots: 0 is the root LinearLayout, 1 the layout_info include, and 2 the view that
     * viewIdMap assigns.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags = -1;

    static {
        includedLayouts.setIncludes(0, new String[]{"layout_info"}, new int[]{1}, new int[]{R.layout.layout_info});
        viewIdMap = new SparseIntArray();
        // The view with id items has no binding tag, so this map puts it in slot 2, where it
        // becomes itemsList.
        viewIdMap.put(R.id.items, 2);
    }

    public ListBinding(View v) {
        this(v, mapBindings((DataBindingComponent) null, v, 3, includedLayouts, viewIdMap));
    }

    private ListBinding(View v, Object[] objects) {
        // Slot 1 becomes layoutInfo and slot 2 becomes itemsList. Both are assigned in the
        // superclass before this body runs.
        super(null, v, (IconTextBaseBinding) objects[1], (RecyclerView) objects[2]);

        IconTextBaseBinding layoutInfo = this.layoutInfo;
        if (layoutInfo != null) {
            // Linking the include as contained routes its rebind requests through this binding.
            // The null check skips an empty slot.
            setContainedBinding(layoutInfo);
        }

        ((LinearLayout) objects[0]).setTag(null);
        // Registers this binding on the root view, so the library can find it from that view.
        v.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            // Clearing under the lock keeps bits raised during this pass for the next one.
            this.dirtyFlags = 0;
        }
        // Bit 2 comes only from invalidateAll(), so tint, colour and warning icon are set once per reset. A
        // change in the include (bit 1) does not rewrite them.
        if ((j & 2) != 0) {
            this.layoutInfo.setTintValue(getColorFromResource(getRoot(), R.color.yellow2));
            this.layoutInfo.setColorValue(getColorFromResource(getRoot(), R.color.grey2));
            this.layoutInfo.setIconValue(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_warning_round_20));
        }
        // The include gets executePendingBindings() on every pass, whichever bits were set.
        executeBindingsOn(this.layoutInfo);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The binding's own flags are checked first. Only when they are clear is the include
            // asked.
            if (this.dirtyFlags != 0) return true;
        }
        return this.layoutInfo.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced. The include is reset on the
            // next line.
            this.dirtyFlags = 2;
        }
        this.layoutInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only local field 0, the include, is handled. Every other id returns false and
                // causes no rebind.
                return onChangeInfoLayout((IconTextBaseBinding) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeInfoLayout(IconTextBaseBinding iconTextBaseBinding, int fieldId) {
        // Only field id 0 of the include counts. Bit 1 then marks the binding dirty without
        // rewriting the resource values.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the include the same lifecycle owner as this binding.
        this.layoutInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Reports every variable id as handled but stores nothing.
        return true;
    }
}
