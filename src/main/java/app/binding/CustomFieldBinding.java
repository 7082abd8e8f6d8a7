/*
 * Base binding holding one CustomField for its layout. Its constructor takes the observable field
 * count first and passes it last to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obbefen.app.core.entity.CustomField;

public abstract class CustomFieldBinding extends ViewDataBinding {

    public CustomField mCustomField;

    public abstract void setCustomField(CustomField customField);

    public CustomFieldBinding(int _localFieldCount, View _root, Object _bindingComponent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
