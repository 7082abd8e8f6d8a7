package app.country;

import android.view.View;
import android.widget.Checkable;

import androidx.databinding.o_2;

import com.obbefen.app.core.entity.Country;

import java.util.Arrays;
import java.util.List;

import app.databinding.CountryInfoBinding;

import app.list.PagingAdapter;

import app.notifications.i_2;

import app.startup.ItemClickListener;

import app.startup.ItemDiffCallback;

import obbefen.com.textmagicmessenger.R;

import w1.y1_2;

import w6.c_2;

public final class CountryAdapter extends PagingAdapter {
    public CountrySelectedHandler selectionCallback;
    public Country selectedCountry;
    public int selectedIndex;

    @Override 
    public final List getItems() {
        return c_2.I(new Integer[]{Integer.valueOf(R.id.countryNameView), Integer.valueOf(R.id.codeView)});
    }

    @Override 
    public final int getItemType(int i) {
        // Every row uses the same layout, so there is one view type whatever the position.
        return R.layout.dialog_item_country;
    }

    @Override 
    public final void bindItem(y1_2 viewHolder, Object obj, o_2 binding) {
        Country country = (Country) obj;
        i_2.o("binding", binding);
        binding.e.setOnClickListener(new ItemClickListener(this, country, viewHolder, 2));
        Country country2 = selectedCountry;
        String str = country2 != null ? country2.getId() : null;
        String id = country.getId();
        boolean checked = i_2.d(id, str);
        View view = binding.e;
        // The state is set in both branches on every bind, so a recycled row never keeps an
        // earlier country's check; with no selectedCountry the compared id is null.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        // binding must be a CountryInfoBinding, otherwise this cast throws ClassCastException.
        CountryInfoBinding countryInfoBinding = (CountryInfoBinding) binding;
        String flag = i_2.s(country.getId());
        countryInfoBinding.flagView.setText(flag);
        countryInfoBinding.countryNameView.setText(country.getName());
        String phoneCode = country.getPhoneCode();
        // A phone code of "44" becomes "(+44)"; a null phone code prints as "(+null)".
        String format = String.format("(+%s)", Arrays.copyOf(new Object[]{phoneCode}, 1));
        i_2.n("format(...)", format);
        countryInfoBinding.codeView.setText(format);
    }

    public CountryAdapter(ItemDiffCallback itemDiffCallback) {
        super(itemDiffCallback);
    }
}
