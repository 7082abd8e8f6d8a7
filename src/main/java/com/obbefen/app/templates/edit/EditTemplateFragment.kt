package com.obbefen.app.templates.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.location.observers.BaseFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.changepassword.FragmentMenuProvider
import app.di2.FactoryLambda
import app.templates.binding.EditBindingBase
import app.templates.binding.EditBindingImpl
import app.templates.edit.EditTemplateClickListener
import app.templates.edit.EditTemplateFragmentArgs
import app.templates.edit.StartedLifecycleCollector
import app.templates.edit.TemplateEditViewModel
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R
import util.dpToPx

/**
 * Creates a template, or edits one (args id >= 1); also opened from a message or a schedule to
 * make a template of its text. The name and text fields bind to TemplateEditViewModel; the save
 * item of the menu (FragmentMenuProvider) saves when the form is valid.
 */
class EditTemplateFragment : BaseFragment() {
    companion object {
        @JvmField val stability = 0
        @JvmField val DEFAULT_VALUE = 0
    }

    val args: EditTemplateFragmentArgs by lazy { EditTemplateFragmentArgs.fromBundle(requireArguments()) }

    @Suppress("UNCHECKED_CAST")
    val viewModel: TemplateEditViewModel by viewModels(factoryProducer = FactoryLambda(13, this) as () -> ViewModelProvider.Factory)

    @JvmField var binding: EditBindingBase? = null

    override fun createViewModel(): TemplateEditViewModel = viewModel

    /** dp in pixels for the menu's save item padding. */
    fun toPx(dp: Float, round: Boolean): Int = dpToPx(dp, round)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.edit_template_fragment, container, false)
        val bound = EditBindingImpl(view)
        bound.lifecycleOwner = viewLifecycleOwner
        bound.setUiState(viewModel)
        bound.insertTagButton.setOnClickListener(EditTemplateClickListener(this, 0))
        binding = bound
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 7), viewLifecycleOwner, Lifecycle.State.RESUMED)
        viewLifecycleOwner.lifecycleScope.launch { StartedLifecycleCollector(this@EditTemplateFragment).invoke() }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
