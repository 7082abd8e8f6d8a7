/*
 * Binds custom fields into list rows that all use the item_edit_field layout, setting each
 * CustomField on the row's data binding.
 */
package app.contactform;

import app.list.BaseListAdapter;

import androidx.databinding.ViewDataBinding;

import app.binding.CustomFieldBinding;
import kotlin.jvm.internal.Intrinsics;
import app.startup.ItemDiffCallback;

import com.obbefen.app.core.entity.CustomField;

import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.R;

public final class CustomFieldAdapter extends BaseListAdapter {
    public CustomFieldAdapter(ItemDiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final int getItemType(int viewType) {
        return R.layout.item_edit_field;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object item, ViewDataBinding binding) {
        // The item must be a CustomField and the binding a CustomFieldBinding, or the casts throw.
        // A null binding is rejected by the parameter check.
        CustomField field = (CustomField) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        ((CustomFieldBinding) binding).setCustomField(field);
    }
}
