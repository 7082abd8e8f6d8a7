package com.obbefen.app.contacts_lists.contacts.blocked.add

import blockedcontacts.AddBlockedViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.location.observers.BaseFragment
import databinding.AddBlockedFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.entity.serializers.LoadingResult
import obbefen.com.textmagicmessenger.R
import util.dpToPx
import util.findToolbar
import util.reset

class AddBlockedFragment : BaseFragment() {

    companion object {

        /**
         * Clears any previous loading result and marks loading before addBlocked runs on the IO
         * dispatcher. The work runs in viewModelScope, so it continues even if the view goes away.
         */
        @JvmStatic
        fun Query(fragment: AddBlockedFragment) {
            val viewModel = fragment.viewModel
            viewModel.state.update { it.copy(loadingResult = LoadingResult(null), isLoading = true) }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.addBlocked()
            }
        }
    }

    var binding: AddBlockedFragmentBinding? = null

    override val viewModel: AddBlockedViewModel by lazy {
        ViewModelProvider(this)[AddBlockedViewModel::class.java]
    }

    /**
     * Result request keys this screen listens for. Each is registered both in onCreate and per
     * view in onViewCreated.
     */
    private val resultKeys = arrayOf("CountriesDialog")

    private val resultListener: (String, Bundle) -> Unit = { requestKey, bundle ->
        viewModel.onFragmentResult(requestKey, bundle)
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menu.add(android.R.string.ok)
        }

        // The menu has a single OK item, so any selection starts the add.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            Query(this@AddBlockedFragment)
            return true
        }
    }

    init {
        lifecycleScope.launch {
            // Messages are shown only while the fragment is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.messages.collect { message -> showMessage(message) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddBlockedFragmentBinding.inflate(inflater, container, false)
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.viewModel = viewModel
        val root = binding!!.root

        binding!!.phone.setOnFocusChangeListener { _, hasFocus ->
            viewModel.onPhoneFocusChanged(hasFocus)
        }
        binding!!.countryPicker.setOnClickListener { viewModel.onCountryClick() }
        // Tapping outside the input clears the phone field's focus.
        binding!!.root.setOnClickListener { binding?.phone?.clearFocus() }

        // Aligns the country picker with the bottom of the phone input
        binding!!.countryPicker.updatePadding(
            bottom = binding!!.phone.paddingBottom + dpToPx(1.0F, false)
        )
        binding!!.flag.setWidth(dpToPx(18.0F, true))

        val prefixTextView = binding!!.phoneLayout.prefixTextView
        prefixTextView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = dpToPx(48.0F, true)
        }

        // Focuses the phone field 250 ms after the view is created. Safe calls are used because
        // binding may already be null by then.
        binding!!.root.postDelayed({ binding?.phone?.requestFocus() }, 250L)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findToolbar()?.reset()
        for (key in resultKeys) {
            setFragmentResultListener(key, resultListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.reset()
        for (key in resultKeys) {
            activity?.supportFragmentManager?.setFragmentResultListener(key, viewLifecycleOwner, resultListener)
        }
        // The OK item appears only while RESUMED and is removed with the view's lifecycle.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                if (state.isDone) {
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }
}
