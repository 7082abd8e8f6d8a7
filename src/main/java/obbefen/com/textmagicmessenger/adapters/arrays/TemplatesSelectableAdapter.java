/*
 * Binds template rows that can be selected, each showing the name and a one-line copy of the
 * content. Selection state and the display mode come from the base ArrayItemsAdapter. A row whose
 * position matches selectedPosition is painted once with the clicked style, and that position is
 * then reset. Search mode highlights the search text in both title and content. Long clicks are
 * enabled only in normal and search modes.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.view.ViewGroup;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMTemplate;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.holders.TypicalListItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;

public class TemplatesSelectableAdapter extends ArrayItemsAdapter<TMTemplate, TypicalListItemHolder> {

    /**
     * Icon used by the base class when a row has no image of its own.
     */
    public TemplatesSelectableAdapter() {
        defaultIconResId = R.drawable.template_list_icon;
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // Only the upper bound is checked; positions at or past the count return -1.
        if (getAdapterCount() > position)
            return adapterList.get(position).getId();
        return -1;
    }

    @Override
    public void onBindViewHolder(TypicalListItemHolder holder, int position) {
        TMTemplate template = adapterList.get(position);
        Integer templateId = template.getId();
        boolean isSelected = isSelected(templateId);

        // selectedPosition is consumed on this bind, so the clicked paint is applied once and
        // later rebinds of the row use the normal selection paint.
        if (selectedPosition == position) {
            selectedPosition = -1;
            paintClickedViewBySelectIgnoreBg(holder.leftIcon.getTextCircleImageView(), isSelected, templateId);
        } else {
            paintViewBySelect(holder.leftIcon.getTextCircleImageView(), holder.itemView, isSelected, templateId.intValue());
        }

        // Null content becomes empty before its line characters are replaced, so the description
        // always gets a string.
        String content = Util.replaceLineChars(AppUtil.nullToEmpty(template.getContent()));
        if (mode == DisplayMode.SEARCH) {
            TextFormatter.drawYellowPaintedSearchText(holder.textViewTitle, template.getName(), searchText);
            TextFormatter.drawYellowPaintedSearchText(holder.textViewDescription, content, searchText);
        } else {
            holder.textViewTitle.setText(template.getName());
            holder.textViewDescription.setText(content);
        }

        DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);
        holder.setItemClickListener(itemClickListener);
        // Any mode other than NORMAL or SEARCH clears the long-click listener, so rebinding a
        // recycled holder removes one set earlier.
        holder.setLongClickListener(mode == DisplayMode.NORMAL || mode == DisplayMode.SEARCH ?
                onLongClickListener : null);
    }

    @Override
    public TypicalListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return TypicalListItemHolder.create(inflater, parent);
    }
}
