package com.obbefen.app.contacts_lists.contacts.blocked.add

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.auth2.AppServices
import app.binding.PhoneNumberBinding
import app.contacts.BlockContactUseCase
import app.location.observers.BaseFragment
import app.user.GetUserCountryUseCase
import com.obbefen.app.core.entity.Country
import blockedcontacts.AddBlockedUiState
import blockedcontacts.AddBlockedViewModel
import blockedcontacts.AddBlockedViewModelFactory
import blockedcontacts.BlockedContactsCollector
import blockedcontacts.ClickListener
import blockedcontacts.SelectEndRunnable
import kotlinx.coroutines.launch
import java.util.Locale
import obbefen.com.textmagicmessenger.R
import util.dpToPx
import util.findToolbar
import util.reset

/** Blocks a phone number: a country picker for the dialling code and the number, saved from the menu. */
class AddBlockedFragment : BaseFragment() {

    companion object {
        /** Leaves the number field, which hides its cursor. */
        @JvmStatic
        fun clearSelection(fragment: AddBlockedFragment) {
            fragment.binding?.phoneNumberInput?.clearFocus()
        }
    }

    @JvmField
    var binding: PhoneNumberBinding? = null

    /** Whether the number typed in is valid for its region; the save item is enabled only then. */
    @JvmField
    var isPhoneValid = false

    private val viewModel: AddBlockedViewModel by lazy {
        val context = requireContext()
        // The network country is preferred, with the default locale's country as the fallback.
        var countryIso = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkCountryIso
        if (countryIso.isNullOrEmpty()) countryIso = Locale.getDefault().country
        val factory = AddBlockedViewModelFactory(
            countryIso!!.uppercase(Locale.ROOT),
            BlockContactUseCase(AppServices.getContactRepository(context), 1),
            GetUserCountryUseCase(AppServices.getUserRepository(context)),
        )
        ViewModelProvider(this, factory).get("AddBlockedViewModel", AddBlockedViewModel::class.java)
    }

    override fun createViewModel(): AddBlockedViewModel = viewModel

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.block)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        override fun onPrepareMenu(menu: Menu) {
            menu.findItem(R.id.action_save)?.isEnabled = isPhoneValid
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId != R.id.action_save) return false
            ClickListener(this@AddBlockedFragment, 1).onClick(null)
            viewModel.save()
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<PhoneNumberBinding>(inflater, R.layout.add_blocked_fragment, container, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.flagsContainer.setOnClickListener(ClickListener(this, 0))
        binding.root.setOnClickListener(ClickListener(this, 2))
        // Aligns the country picker with the bottom of the phone input.
        binding.flagsContainer.updatePadding(bottom = binding.phoneNumberInput.paddingBottom + dpToPx(1.0F, false))
        binding.flagTextView.width = dpToPx(18.0F, true)
        binding.phoneNumberInputLayout.prefixTextView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = dpToPx(48.0F, true)
        }
        // Focuses the number, cursor at its end, once the view is laid out.
        binding.root.postDelayed(SelectEndRunnable(this, 0), 250L)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findToolbar()?.reset()
        // The country picker answers under its own key: the number starts with that country's code.
        requireActivity().supportFragmentManager.setFragmentResultListener("CountriesDialog", this) { _, bundle ->
            val data = bundle.getString("extra_data") ?: return@setFragmentResultListener
            val country = AppServices.getSettings().decodeFromString(Country.serializer(), data)
            val state = viewModel.uiStateFlow.value as AddBlockedUiState
            state.phoneNumber.value = "+" + (country.phoneCode ?: "")
            binding?.root?.post(SelectEndRunnable(this, 1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.reset()
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        viewLifecycleOwner.lifecycleScope.launch { BlockedContactsCollector(this@AddBlockedFragment, null).invoke(this) }
    }
}
