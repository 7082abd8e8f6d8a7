/*
 * Shows the home dashboard as a three-column grid of tiles. onCreateView inflates the layout, ties
 * bindings to the view's lifecycle and installs the grid layout and the lazily built adapter.
 * onViewCreated then collects the view model's uiState while the view is at least STARTED. The
 * view model is built once by a factory from AppServices' chat operations.
 */
package com.obbefen.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.StateCollector
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.GridLayoutManager
import app.auth2.AppServices
import app.binding2.ListBindingBase
import app.home.HomeAdapter
import app.home.HomeProvider
import app.home.HomeViewModel
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R

/** The home dashboard: a grid of tiles, each opening its screen (SwitchCallback 22). */
class HomeFragment : Fragment() {

    /**
     * Lazy, so the adapter is built on its first use in onCreateView and held by the fragment,
     * which keeps the same instance when the view is recreated.
     */
    val adapter: HomeAdapter by lazy { HomeProvider(this, 0).invoke() as HomeAdapter }

    val viewModel: HomeViewModel by viewModels {
        // requireContext runs only when the initializer runs, the first time the view model is
        // created for this fragment.
        viewModelFactory { initializer { HomeViewModel(AppServices.getChatOperations(requireContext())) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ListBindingBase>(inflater, R.layout.home_fragment, container, false)
        // Ties bound observable values to the view's lifecycle rather than the fragment's, which
        // can outlive the view.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // uiState is not collected in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect(StateCollector(27, this@HomeFragment))
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
        const val COLUMNS = 3
    }
}
