/*
 * Country picker built on BaseChooseDialog. It copies the countries from LocalCountryInfoManager
 * into a master list, and every change of the search text rebuilds a second list that the adapter
 * displays. The highlighted row is kept in step with selectedItem. Tapping a row sets
 * selectedItem, and OK passes it on through processAccept.
 */
package obbefen.com.textmagicmessenger.activities.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.ChooseCountryAdapter;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.util.LocalCountryInfoManager;
import obbefen.com.textmagicmessenger.views.SearchDelayedEditText;

/** Dialog for choosing countries
 */

public class ChooseCountryDialog extends BaseChooseDialog<CountryInfo> {

    /**
     * Full, unfiltered copy; adapterCountryInfoList is the filtered list the adapter was built
     * with, so it is changed in place rather than replaced.
     */
    private List<CountryInfo> countryInfoList = new ArrayList<>();
    private List<CountryInfo> adapterCountryInfoList = new ArrayList<>();
    private ChooseCountryAdapter countryAdapter = new ChooseCountryAdapter(adapterCountryInfoList);

    @Override
    public void configureDialogBuilder(AlertDialog.Builder builder, TextView titleTextView, Context context) {
        titleTextView.setText(context.getString(R.string.choose_country));
        builder.setPositiveButton(context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processAccept();
                    }
                }
        );

        builder.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel dismisses without calling processCanceled, so the callback is not
                        // told.
                        result = Activity.RESULT_CANCELED;
                        dismiss();
                    }
                }
        );
    }

    @Override
    public void configureEmptyStateView() {

    }

    @Override
    public void configureSearchView(final SearchDelayedEditText searchEditText) {
        searchEditText.setHint(R.string.search_country);
        searchEditText.setSearchTextObserver(new OnTextChanged() {
            @Override
            public void onChanged(String searchText) {
                filterList(searchText);
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return countryAdapter;
    }

    @Override
    public String getEmptyStateInfoText(Context context) {
        return context.getString(R.string.no_countries_found);
    }

    @Override
    public void processInitData() {
        manageLoadedCountryInfo(LocalCountryInfoManager.getManager().getCountryInfoList());
        countryAdapter.setClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // Ignores a position beyond the current filtered list.
                if (adapterCountryInfoList.size() > position) {
                    selectedItem = adapterCountryInfoList.get(position);
                    countryAdapter.setSelectedIndex(position);
                    countryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void filterList(String searchText) {
        adapterCountryInfoList.clear();
        // Empty or null text shows every country.
        if (TextUtils.isEmpty(searchText)) {
            adapterCountryInfoList.addAll(countryInfoList);
        } else {
            // Case-insensitive substring match; for example, "Ger" becomes "ger" and matches both
            // "Germany" and "Algeria".
            String lowerCaseSearchText = searchText.toLowerCase();
            for (int i=0; i<countryInfoList.size(); i++) {
                CountryInfo info = countryInfoList.get(i);
                if (info.name.toLowerCase().contains(lowerCaseSearchText)) {
                    adapterCountryInfoList.add(info);
                }
            }
        }
        if (adapterCountryInfoList.size() > 0) {
            hideEmptyState();
        } else {
            showEmptyState();
        }
        // Positions shift after filtering, so the highlighted index is recomputed from the
        // selected id rather than kept.
        updateAdapterSelection();
        countryAdapter.setSearchText(searchText);
        countryAdapter.notifyDataSetChanged();
    }

    private void manageLoadedCountryInfo(List<CountryInfo> countyInfoList) {
        countryInfoList.clear();
        countryInfoList.addAll(countyInfoList);
        // Applies any text already in the search field, so the first display matches it.
        filterList(getSearchText());
    }

    private void updateAdapterSelection() {
        String selectedId = null;
        if (selectedItem != null) {
            selectedId = selectedItem.id;
        }
        // -1 means either nothing is selected or the selected country is filtered out.
        int selectedIndex = -1;
        if (selectedId != null) {
            for (int i=0; i<adapterCountryInfoList.size(); i++) {
                // Ids are compared ignoring case, and the first match wins.
                if (adapterCountryInfoList.get(i).id.equalsIgnoreCase(selectedId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        countryAdapter.setSelectedIndex(selectedIndex);
    }
}
