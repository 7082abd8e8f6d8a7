/*
 * Binds a paginated list of message templates into dialog rows that show only the template name.
 * The search text is highlighted inside the name when one is set. Every row gets the same position
 * click listener. Inflation reuses one inflater created from the first parent.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.List;

import obbefen.com.textmagicmessenger.adapters.base.PaginationArrayAdapter;
import obbefen.com.textmagicmessenger.holders.DialogItemHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;

public class SimpleTemplatesArrayAdapter extends PaginationArrayAdapter<TMTemplate, DialogItemHolder> {
    private LayoutInflater inflater;
    private PositionClickListener clickListener;
    /**
     * Stored exactly as given, with no trimming or case change, so callers must pass it in the
     * form the highlighter expects.
     */
    private String searchText;

    public SimpleTemplatesArrayAdapter(List<TMTemplate> list) {
        super(list);
    }

    public PositionClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(DialogItemHolder holder, int position) {
        // adapterList is owned by the pagination base class.
        TMTemplate template = adapterList.get(position);
        if (TextUtils.isEmpty(searchText)) {
            holder.textView.setText(template.getName());
        } else {
            TextFormatter.drawYellowPaintedSearchText(holder.textView, template.getName(), searchText);
        }

        // The same listener is shared by every row, so it tells rows apart only by position.
        holder.setItemClickListener(clickListener);
        DrawUtil.paintSelectableView(holder.itemView);
    }

    @Override
    public DialogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent and reused for every later row.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return DialogItemHolder.initTemplateHolder(inflater, parent);
    }

    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
