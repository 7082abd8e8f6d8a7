/*
 * Binds paged Template rows to item_template views, using the selection support of its base class,
 * and animates the icon flip of a row whose selection just changed. select records the template id
 * before delegating, so the next bind of that row plays UIUtils.flip, while every other bind sets
 * the front and reverse icon containers straight to their final state. ItemCallback lets the
 * paging diff match rows by id and compare their content with equals.
 */
package obbefen.com.textmagicmessenger.templates;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.adapter.BaseSelectablePagingDataAdapter;
import obbefen.com.textmagicmessenger.core.entity.Template;
import obbefen.com.textmagicmessenger.databinding.ItemTemplateBinding;
import obbefen.com.textmagicmessenger.util.UIUtils;

public class TemplatesAdapter extends BaseSelectablePagingDataAdapter<Template> {

    private static final String TAG = "TemplatesAdapter";

    private final TemplatesViewModel viewModel;
    private final LifecycleOwner lifecycleOwner;

    /**
     * Id of the row to animate on its next bind; -1 means none, and it goes back to -1 after one
     * use.
     */
    private int animateId = -1;

    public TemplatesAdapter(TemplatesViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(new ItemCallback());
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getLayoutIdForPosition(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.item_template;
    }

    @Override
    public Template getObjForPosition(int position) {
        return getItem(position);
    }

    @Override
    public void initVariables(
            RecyclerView.ViewHolder viewHolder,
            Template template,
            ViewDataBinding binding) {
        super.initVariables(viewHolder, template, binding);
        binding.setLifecycleOwner(lifecycleOwner);
        ItemTemplateBinding itemTemplateBinding = (ItemTemplateBinding) binding;
        itemTemplateBinding.setViewModel(viewModel);
        itemTemplateBinding.setObj(template);

        // Selection state of the row view after the base binding. When selected, the reverse
        // container is upright and visible and the front one is hidden and rotated 180 degrees;
        // when not selected, it is the other way round.
        boolean isSelected = binding.getRoot().isSelected();

        if (animateId != template.id) {
            itemTemplateBinding.itemTemplateIconContainer.setAlpha(isSelected ? 0f : 1);
            itemTemplateBinding.itemTemplateIconContainer.setRotationY(isSelected ? 180f : 0);

            itemTemplateBinding.itemTemplateIconContainerReverse.setAlpha(!isSelected ? 0f : 1);
            itemTemplateBinding.itemTemplateIconContainerReverse.setRotationY(!isSelected ? 180f : 0);
        } else {
            animateId = -1;
            UIUtils.flip(itemTemplateBinding.itemTemplateIconContainer, itemTemplateBinding.itemTemplateIconContainerReverse, isSelected);
        }
    }

    @Override
    public void select(Template selectedItem) {
        // The id must be set before the base select so that the rebind it causes sees the id and
        // plays the flip.
        animateId = selectedItem.id;
        super.select(selectedItem);
    }

    public static class ItemCallback extends DiffUtil.ItemCallback<Template> {

        @Override
        public boolean areItemsTheSame(Template oldItem, Template newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(Template oldItem, Template newItem) {
            return oldItem.equals(newItem);
        }
    }
}
