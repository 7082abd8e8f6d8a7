/*
 * Placeholder binding with no variables and no data-driven values. Its only state is a dirtyFlags
 * value that invalidateAll sets to 1 and executeBindings clears, so hasPendingBindings reports
 * true only between those two calls. A static table maps the placeholder's view ids to binding
 * indexes, and a static mapBindings overload forwards to the library version with no
 * DataBindingComponent.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import obbefen.com.textmagicmessenger.R;

public final class ShimmerLayoutBinding extends ShimmerBinding
{
    /**
     * Keys are view ids and values are the binding index each view takes. The 22 entries run in
     * step, from view1 at 1 up to view22 at 22.
     */
    public static final SparseIntArray myViewIntegers;

    static
    {
        myViewIntegers = new SparseIntArray();

        ShimmerLayoutBinding.myViewIntegers.put(R.id.view1, 1);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view2, 2);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view3, 3);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view4, 4);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view5, 5);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view6, 6);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view7, 7);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view8, 8);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view9, 9);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view10, 10);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view11, 11);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view12, 12);

        ShimmerLayoutBinding.myViewIntegers.put(R.id.view13, 13);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view14, 14);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view15, 15);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view16, 16);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view17, 17);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view18, 18);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view19, 19);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view20, 20);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view21, 21);
        ShimmerLayoutBinding.myViewIntegers.put(R.id.view22, 22);

    }

    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        // Nothing is bound, so a pass only clears the flag.
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id, although no variable is stored.
        return true;
    }

    /** The placeholder's views by binding tag and id, as the messages module mapper binds them. */
    public static Object[] mapBindings(View root, int numBindings, ViewDataBinding.IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        return mapBindings((androidx.databinding.DataBindingComponent) null, root, numBindings, includes, viewsWithIds);
    }

    /**
     * Passes the root and its ShimmerFrameLayout up to ShimmerBinding, which exposes the layout.
     */
    public ShimmerLayoutBinding(Object bindingComponent, View root, ShimmerFrameLayout
            shimmerLayout)
    {
        super(bindingComponent, root, shimmerLayout);
    }
}
