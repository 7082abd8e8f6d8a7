/*
 * RecyclerView adapter that shows Template rows through a CardDetailsBaseBinding and leaves
 * selection to TemplatesViewModel. The view model is passed to SelectableAdapter as the selection
 * holder, and rows are keyed by template id. bindItem lets the base class bind first and then
 * fills in name, content, both colors and a fixed template icon. Long presses reach the base
 * selection logic only while the view model's selectable flag is true.
 */
package templates;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;

import com.obbefen.app.core.entity.Template;

import java.util.List;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

public final class TemplateListAdapter extends SelectableAdapter {
  public TemplateListAdapter(TemplatesViewModel templatesViewModel) {
    super(templatesViewModel, new ItemDiffCallback(24));
    // Rejects a null view model with an exception, but only after the super constructor has
    // already received it.
    Intrinsics.checkNotNullParameter(templatesViewModel, "selectable");
  }

  @Override
  public final int getItemKey(Object obj) {
    Template template = (Template) obj;
    Intrinsics.checkNotNullParameter(template, "item");
    // The template id serves as the item's key.
    return template.getId();
  }

  @Override
  public final List getItems() {
    // Returns the title and description text view ids, built as a new list on each call.
    return CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.titleTextView), Integer.valueOf(R.id.descriptionTextView)});
  }

  @Override
  public final void bindItem(RecyclerView.ViewHolder viewHolderBase, Object obj, ViewDataBinding viewDataBinding) {
    Template template = (Template) obj;
    Intrinsics.checkNotNullParameter(viewDataBinding, "binding");
    // The base binding runs before the row fields are set, so the values written below are the
    // ones that stay.
    super.bindItem(viewHolderBase, template, viewDataBinding);
    ((CardDetailsBaseBinding) viewDataBinding).setLabelText(template.getName());
    ((CardDetailsBaseBinding) viewDataBinding).setCaptionText(template.getContent());
    ((CardDetailsBaseBinding) viewDataBinding).setLeadingTint(template.getColorLight());
    ((CardDetailsBaseBinding) viewDataBinding).setBadgeColor(template.getColor());
    // The drawable is resolved with the binding root's own context, so no separate context has to
    // be held.
    Context context = ((CardDetailsBaseBinding) viewDataBinding).getRoot().getContext();
    ((CardDetailsBaseBinding) viewDataBinding).setLeadingIcon(ContextCompat.getDrawable(context, R.drawable.ic_template_24));
  }

  /**
   * Because of the short-circuit, super.onItemLongClick is not called at all when selectable is
   * false, and the press is reported as not handled.
   */
  @Override
  public final boolean onItemLongClick(Object obj, RecyclerView.ViewHolder viewHolder) {
    // The template chooser opens no selection.
    return ((TemplatesViewModel) getSelectable()).selectable && super.onItemLongClick(obj, viewHolder);
  }
}
