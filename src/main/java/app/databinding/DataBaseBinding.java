/*
 * Abstract binding base that holds one untyped variable and forwards its first constructor
 * argument to the base as the observed-field count.
 */
package app.databinding;

import android.view.View;

public abstract class DataBaseBinding extends androidx.databinding.ViewDataBinding {

    public Object dataHolder;

    public DataBaseBinding(int overloadMarker, View view, Object component) {
        super(component, view, overloadMarker);
    }

}
