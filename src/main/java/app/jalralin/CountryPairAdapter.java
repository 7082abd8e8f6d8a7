/*
 * Renders Kotlin Pair items of two strings into item_pair rows. The first string is set as the
 * flag text and is also matched by name against the country list loaded in the constructor; the
 * second string is set as the country text. A matched country's id becomes the flag shown through
 * CountryAdapter.flagOf, and with no match the flag view is hidden.
 */
package app.jalralin;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.util.AppUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import app.country.CountryAdapter;

import app.list.BaseListAdapter;

import app.databinding.FlagBaseBinding;

import app.startup.ItemDiffCallback;

import obbefen.com.textmagicmessenger.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CountryPairAdapter extends BaseListAdapter {
    public final List countries;

    public CountryPairAdapter() {
        super(new ItemDiffCallback(11));
        // Loaded once per adapter, then searched on every bind.
        this.countries = AppUtils.getCountries();
    }

    @Override
    public int getItemType(int position) {
        // Every position uses the same layout, so position is ignored.
        return R.layout.item_pair;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item, ViewDataBinding dataBinding) {
        Pair pair = (Pair) item;
        Intrinsics.checkNotNullParameter(dataBinding, "binding");
        FlagBaseBinding binding = (FlagBaseBinding) dataBinding;
        Object name = pair.getFirst();
        binding.setFlagText((String) name);
        binding.setCountryText((String) pair.getSecond());
        // Look up the country whose name matches the pair's first value
        Iterator iterator = this.countries.iterator();
        // A linear search where the first match wins; item is reused as the cursor and ends as
        // null when no name matches.
        while (true) {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
            if (Intrinsics.areEqual(((Country) item).getName(), name)) {
                break;
            }
        }
        Country country = (Country) item;
        TextView flagView = binding.flagView;
        Intrinsics.checkNotNullExpressionValue(flagView, "flagView");
        // GONE rather than INVISIBLE, so a row without a match takes up no space for the flag.
        flagView.setVisibility(country != null ? View.VISIBLE : View.GONE);
        String flagText = null;
        if (country != null) {
            String id = country.getId();
            // A matched country with a null id keeps the view visible but sets null text.
            if (id != null) {
                flagText = CountryAdapter.flagOf(id);
            }
        }
        flagView.setText(flagText);
    }
}
