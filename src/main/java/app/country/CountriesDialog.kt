/*
 * Shows a searchable country picker in a Material alert dialog and, when OK is pressed with a
 * country chosen, hands that country to the parent fragment manager as a fragment result. The
 * country list is loaded once in onCreate and given to a paging adapter. Each edit of the search
 * field filters that same list and resubmits it, and CountryDiff lets the adapter match rows by
 * id. The binding is inflated in onCreateDialog, which DialogFragment runs before onCreateView, so
 * onCreateView can return its root.
 */
package app.country

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.doOnTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.SearchBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obbefen.app.core.entity.Country
import com.obbefen.app.core.util.AppUtils
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import obbefen.com.textmagicmessenger.R

internal class CountriesDialog : DialogFragment() {

    lateinit var binding: SearchBinding
    private lateinit var adapter: CountryAdapter
    /**
     * Full list from AppUtils, kept for the dialog's lifetime so that each query filters it afresh
     * rather than narrowing the previous result.
     */
    private lateinit var items: List<Country>
    private var requestKey = "CountriesDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        items = AppUtils.getCountries()

        adapter = CountryAdapter(CountryDiff).apply {
            selectedIndex = -1
            selectionCallback = CountrySelectedHandler.DEFAULT
        }

        // A missing arguments bundle and a missing key both fall back to "CountriesDialog", the
        // key used when the dialog is opened through show().
        requestKey = (arguments ?: bundleOf()).getString(ARG_REQUEST_KEY, "CountriesDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list starts full; only a change to the search text narrows it.
        adapter.submitData(lifecycle, PagingData.from(items))
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_searchable_body, null, false)
        binding.hintView.setText(R.string.countries_dialog_title)
        binding.emptyView.setText(R.string.no_results)
        binding.iconView.visibility = View.INVISIBLE

        val hint = resources.getString(R.string.countries_dialog_search_hint)
        binding.searchInput.hint = hint

        binding.iconView.setOnClickListener(CountryClickListener(this, 0))
        // Alpha 0 keeps the clear icon hidden until onQueryChanged sees non-blank text.
        binding.searchLayout.endIconDrawable?.alpha = 0

        binding.searchInput.doOnTextChanged { text, _, _, _ -> onQueryChanged(text) }
        binding.searchLayout.setEndIconOnClickListener(CountryClickListener(this, 1))

        // Change animations are turned off on the next line, so rows whose contents change on
        // resubmission are rebound in place instead of cross-faded.
        binding.listView.adapter = adapter
        (binding.listView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        return MaterialAlertDialogBuilder(requireContext()).apply {
            setView(binding.root)
            // The empty handler still closes the dialog, because alert dialog buttons dismiss it
            // after their listener runs.
            setNegativeButton(R.string.cancel) { _, _ -> }
            setPositiveButton(R.string.ok) { _, _ -> onCountrySelected() }
        }.create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    private fun onCountrySelected() {
        // With nothing selected, OK only closes the dialog and no result is sent.
        val country = adapter.selectedCountry ?: return
        // The receivers decode the country from the JSON under extra_data.
        parentFragmentManager.setFragmentResult(requestKey, bundleOf("extra_data" to Json.encodeToString(country)))
    }

    /** Shows the countries whose name or dialling code holds the query; the clear (end) icon shows while it is not empty. */
    private fun onQueryChanged(text: CharSequence?) {
        // Null text becomes an empty query and surrounding spaces are trimmed, so "  44 " searches
        // for "44".
        val query = text?.toString()?.trim().orEmpty()
        binding.searchLayout.endIconDrawable?.alpha = if (query.isEmpty()) 0 else 255
        // Names match ignoring case and dialling codes match by digits, so "44" keeps a country
        // with code 44 or 440. Countries without a code can match only by name, and an empty query
        // keeps every country.
        val shown = items.filter { it.name.contains(query, true) || it.phoneCode?.toString()?.contains(query) == true }
        binding.emptyView.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        adapter.setSearchQuery(query)
        adapter.submitData(lifecycle, PagingData.from(shown))
    }

    private object CountryDiff : DiffUtil.ItemCallback<Country>() {
        /**
         * The same id marks the same row, so an edited country is redrawn in place, and full
         * equality decides whether that row must be rebound.
         */
        override fun areItemsTheSame(oldItem: Country, newItem: Country) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Country, newItem: Country) = oldItem == newItem
    }

    companion object {

        private const val ARG_REQUEST_KEY = "request_key"
        const val RESULT_COUNTRY = "country_value"

        /** Opens the picker over the activity; the chosen country comes back under "CountriesDialog". */
        fun show(activity: FragmentActivity) {
            CountriesDialog().show(activity.supportFragmentManager, "CountriesDialog")
        }
    }
}
