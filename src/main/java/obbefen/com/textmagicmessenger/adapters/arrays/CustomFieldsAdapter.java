/*
 * Shows each custom field's name as one RecyclerView row and paints matches of the current search
 * text in yellow when a search string is set. The click listener and the search text are plain
 * fields read at bind time, so a change reaches only rows bound after it.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.holders.DialogItemHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;

public class CustomFieldsAdapter extends RecyclerView.Adapter<DialogItemHolder> {

    private List<TMCustomField> customFields = new ArrayList<>();
    private LayoutInflater inflater;
    private PositionClickListener positionClickListener;
    private String searchText;

    public CustomFieldsAdapter(List<TMCustomField> customFields) {
        this.customFields = customFields;
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor gives zero rows, so onBindViewHolder is never asked to
        // index into it.
        return customFields == null ? 0 : customFields.size();
    }

    @Override
    public void onBindViewHolder(DialogItemHolder holder, int position) {
        // Null or empty search text falls back to plain text; any other value sends the name
        // through the yellow highlighter.
        if (TextUtils.isEmpty(searchText)) {
            holder.textView.setText(customFields.get(position).getName());
        } else {
            TextFormatter.drawYellowPaintedSearchText(holder.textView, customFields.get(position).getName(), searchText);
        }
        // The listener is attached again on every bind because holders are recycled between
        // positions.
        holder.setItemClickListener(positionClickListener);
        DrawUtil.paintSelectableView(holder.itemView);
    }

    @Override
    public DialogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built from the first parent seen and then reused for every later holder.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return DialogItemHolder.initTemplateHolder(inflater, parent);
    }

    public void setPositionClickListener(PositionClickListener positionClickListener) {
        this.positionClickListener = positionClickListener;
    }

    public void setSearchText(String searchText) {
        // Nothing is notified here, so rows already on screen keep their old styling until the
        // caller makes them rebind.
        this.searchText = searchText;
    }
}
