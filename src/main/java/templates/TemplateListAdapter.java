package templates;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;

import com.obbefen.app.core.entity.Template;

import java.util.List;

import g0.ContextDrawables;
import g0.ResourceUtils;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import w1.ViewHolderBase;

import w6.CoroutineBuildersKt;

/**
 * Lists templates as selectable cards, and row identity comes from the template id.
 */
public final class TemplateListAdapter extends SelectableAdapter {
  public TemplateListAdapter(TemplatesViewModel templatesViewModel) {
    super(templatesViewModel, new ItemDiffCallback(24));
    Intrinsics.checkNotNullParameter(templatesViewModel, "selectable");
  }

  @Override
  public final int getItemKey(Object obj) {
    Template template = (Template) obj;
    Intrinsics.checkNotNullParameter(template, "item");
    // Two templates with equal ids count as the same row, so ids must be unique within the list.
    return template.getId();
  }

  @Override
  public final List getItems() {
    return CoroutineBuildersKt.I(new Integer[]{Integer.valueOf(R.id.titleTextView), Integer.valueOf(R.id.descriptionTextView)});
  }

  @Override
  public final void bind(ViewHolderBase viewHolderBase, Object obj, ViewDataBinding viewDataBinding) {
    Template template = (Template) obj;
    Intrinsics.checkNotNullParameter(viewDataBinding, "binding");
    // The base bind runs first, so the card fields set below are the last values written.
    super.bind(viewHolderBase, template, viewDataBinding);
    ((CardDetailsBaseBinding) viewDataBinding).setLabelText(template.getName());
    ((CardDetailsBaseBinding) viewDataBinding).setCaptionText(template.getContent());
    ((CardDetailsBaseBinding) viewDataBinding).setLeadingTint(template.getColorLight());
    ((CardDetailsBaseBinding) viewDataBinding).setBadgeColor(template.getColor());
    Context context = ((CardDetailsBaseBinding) viewDataBinding).e.getContext();
    Object lock = ResourceUtils.a;
    ((CardDetailsBaseBinding) viewDataBinding).setLeadingIcon(ContextDrawables.b(context, R.drawable.ic_template_24));
  }
}
