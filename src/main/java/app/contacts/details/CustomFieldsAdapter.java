/*
 * Binds custom fields as label and value rows, using one row layout for every position.
 */
package app.contacts.details;

import app.databinding.CountryItemBinding;
import app.list.BaseListAdapter;
import app.startup.ItemDiffCallback;
import com.obbefen.app.core.entity.CustomField;
import obbefen.com.textmagicmessenger.R;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class CustomFieldsAdapter extends BaseListAdapter {

    public CustomFieldsAdapter(ItemDiffCallback itemDiffCallback) {
        super(itemDiffCallback);
    }

    @Override
    public final int getItemType(int i) {
        return R.layout.simple_field;
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, Object obj, ViewDataBinding binding) {

        CustomField customField = (CustomField) obj;
        // The binding made for simple_field is expected to be a CountryItemBinding; any other
        // binding type fails this cast.
        CountryItemBinding countryItemBinding = (CountryItemBinding) binding;
        String name = customField.getName();
        // A field with no name shows "N/A", while the value is set as is, null included.
        countryItemBinding.setLabel(name != null ? name : "N/A");
        countryItemBinding.setSubtitle(customField.getValue());
    }
}
