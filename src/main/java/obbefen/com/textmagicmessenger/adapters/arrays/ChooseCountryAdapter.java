/*
 * Lists countries as radio-button rows, where only the row at the selected index is checked and
 * drawn in the selected text colour. When search text is present, it is highlighted in yellow
 * inside each country name. The setters only store values, so rows reflect a new listener, search
 * text or selection only when they are rebound.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.holders.SwitchItemHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;

/**
 * Adapter that is used for choosing country information
 */
public class ChooseCountryAdapter extends RecyclerView.Adapter<SwitchItemHolder> {

    private PositionClickListener clickListener;
    private String searchText;
    /**
     * -1 leaves every row unchecked, since no position equals it.
     */
    private int selectedIndex = -1;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the given list, which is kept by reference.
     */
    private List<CountryInfo> countries = new ArrayList<>();

    public ChooseCountryAdapter(List<CountryInfo> countries) {
        this.countries = countries;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(SwitchItemHolder holder, int position) {
        holder.radioButtonView.setChecked(selectedIndex == position);
        // The listener is re-attached on every bind, so a later setClickListener reaches each row
        // as it is rebound.
        holder.setItemClickListener(clickListener);
        holder.textView.setTextColor(ContextCompat.getColor(App.getContext(),
                selectedIndex == position ? R.color.selected_text_color : R.color.default_dialog_text_color));
        // Empty or null search text shows the plain name; otherwise the matching part is painted
        // yellow.
        if (!TextUtils.isEmpty(searchText)) {
            TextFormatter.drawYellowPaintedSearchText(holder.textView, countries.get(position).name, searchText);
        } else {
            holder.textView.setText(countries.get(position).name);
        }
        DrawUtil.paintSelectableView(holder.itemView);
    }

    @Override
    public SwitchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is prepared once from the first parent and reused for every later row.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return SwitchItemHolder.init(inflater, parent);
    }

    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
