/*
 * Registers itself on the root view and answers every data-binding callback with no work, since
 * executeBindings is empty.
 */
package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** The binding of splash_fragment: a layout with no variables and no views the code reads. */
public final class SplashBindingImpl extends ViewDataBinding {
    public SplashBindingImpl(View view) {
        super(null, view, 0);
        view.setTag(null);
        // The R.id.dataBinding tag lets DataBindingUtil find this binding from the view later; the
        // plain tag is cleared first.
        view.setTag(obbefen.com.textmagicmessenger.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so any variable set on this binding is reported as not handled.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
