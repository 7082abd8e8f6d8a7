package app.contactform;

import adapters.BindingListAdapter;

import androidx.databinding.ViewDataBinding;

import app.binding.ItemEditFieldBinding;
import kotlin.jvm.internal.Intrinsics;
import app.startup.ItemDiffCallback;

import com.obbefen.app.core.entity.CustomField;

import lists.ItemViewHolder;

import obbefen.com.textmagicmessenger.R;

/**
 * List adapter that uses item_edit_field for every row, whatever the view type, and binds one
 * CustomField per row.
 */
public final class CustomFieldAdapter extends BindingListAdapter {
    public CustomFieldAdapter(ItemDiffCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_edit_field;
    }

    @Override
    public final void bind(ItemViewHolder holder, Object item, ViewDataBinding binding) {
        CustomField field = (CustomField) item;
        // The item is cast before the binding check, so a non-CustomField item throws
        // ClassCastException first.
        Intrinsics.checkNotNullParameter(binding, "binding");
        ((ItemEditFieldBinding) binding).setField(field);
    }
}
