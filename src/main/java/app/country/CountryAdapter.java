/*
 * Paging adapter for a single-choice country list. Every row uses the dialog_item_country layout
 * and shows a flag built from the country id, the name and the phone code. Selection lives in
 * selectedCountry and selectedIndex. A row click updates both, redraws the old and new rows, and
 * reports the country to selectionCallback, which must be set before the first click.
 */
package app.country;

import android.view.View;
import android.widget.Checkable;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.app.core.entity.Country;

import java.util.Arrays;
import java.util.List;

import app.databinding.CountryInfoBinding;

import app.list.PagingAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;


public final class CountryAdapter extends PagingAdapter {
    public CountrySelectedHandler selectionCallback;
    public Country selectedCountry;
    public int selectedIndex;

    @Override 
    public final List getItems() {
        return CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.countryNameView), Integer.valueOf(R.id.codeView)});
    }

    @Override 
    public final int getItemType(int i) {
        return R.layout.dialog_item_country;
    }

    @Override 
    public final void bindItem(RecyclerView.ViewHolder viewHolder, Object obj, ViewDataBinding binding) {
        Country country = (Country) obj;
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.getRoot().setOnClickListener(v -> {
            // The country and index change first, then both rows are redrawn, and the callback
            // gets the country last.
            selectedCountry = country;
            int previous = selectedIndex;
            // Read from the holder at click time rather than at bind time, so it reflects the
            // row's current adapter position.
            selectedIndex = viewHolder.getBindingAdapterPosition();
            notifyItemChanged(selectedIndex);
            // Redrawing the previous index clears its check: moving from row 2 to row 5 refreshes
            // row 5, then row 2. If selectedIndex was never set, the previous index is 0.
            notifyItemChanged(previous);
            selectionCallback.invoke(country);
        });
        Country country2 = selectedCountry;
        String str = country2 != null ? country2.getId() : null;
        String id = country.getId();
        // Rows are matched by id, not by position, so the check follows the country when the list
        // reorders. With no selection, a row is checked only if its own id is null.
        boolean checked = Intrinsics.areEqual(id, str);
        View view = binding.getRoot();
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        CountryInfoBinding countryInfoBinding = (CountryInfoBinding) binding;
        String flag = flagOf(country.getId());
        countryInfoBinding.flagView.setText(flag);
        countryInfoBinding.countryNameView.setText(country.getName());
        Integer phoneCode = country.getPhoneCode();
        // Formats with %s, so phone code 44 gives "(+44)" and a null code gives "(+null)".
        String format = String.format("(+%s)", Arrays.copyOf(new Object[]{phoneCode}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        countryInfoBinding.codeView.setText(format);
    }

    /** The flag emoji of a two-letter country code: each letter as its regional indicator symbol. */
    public static String flagOf(String isoCode) {
        StringBuilder flag = new StringBuilder();
        for (char letter : isoCode.toUpperCase().toCharArray()) {
            // Each letter maps into the regional indicator block starting at 0x1F1E6. For example,
            // "gb" becomes "GB" and gives 0x1F1EC followed by 0x1F1E7.
            flag.appendCodePoint(0x1F1E6 + (letter - 'A'));
        }
        return flag.toString();
    }

    public CountryAdapter(DiffUtil.ItemCallback itemDiffCallback) {
        super(itemDiffCallback);
    }
}
