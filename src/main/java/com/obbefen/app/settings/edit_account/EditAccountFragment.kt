/*
 * Builds the account edit screen: it inflates a data-bound layout backed by a lazily created
 * UserProfileViewModel, then hands click, focus, menu and result events to helper objects that
 * receive this fragment. The same view model reaches the binding, the helpers and
 * confirmUsernameChange through createViewModel. The result listeners live as long as the
 * fragment, while the binding, the menu provider and the state collector follow the view
 * lifecycle.
 */
package com.obbefen.app.settings.edit_account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.location.observers.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.mydata.ui.BaseProfileBinding
import app.contacts4.ContactsDialogClickHandler
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.account.edit.EditAccountClickListener
import app.account.edit.EditAccountResultListener
import app.account.edit.EditAccountViewLifecycleCollector
import app.account.edit.UserProfileViewModel
import kotlinx.coroutines.launch
import androidx.databinding.DataBindingUtil
import app.di2.FactoryLambda
import app.changepassword.FragmentMenuProvider
import obbefen.com.textmagicmessenger.R

class EditAccountFragment : BaseFragment() {

    /**
     * Created on first access; createViewModel then returns this same instance, and the cast
     * throws if the factory yields another type.
     */
    val viewModel by lazy {
        FactoryLambda(9, this).invoke() as UserProfileViewModel
    }

    /**
     * Nullable because the fragment outlives its view; it is set at the end of onCreateView and
     * cleared in onDestroyView.
     */
    @JvmField var binding: BaseProfileBinding?=null

    override fun createViewModel(): UserProfileViewModel {
        return viewModel
    }

    /**
     * Registered in a property initializer, so it runs during construction, before the fragment is
     * created, as the Activity Result API requires.
     */
    val activityResultLauncher = registerForActivityResult(
        StartActivityForResult(),
            EditAccountResultListener(this))

    private val menuProvider = FragmentMenuProvider(this, 1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: BaseProfileBinding =
            DataBindingUtil.inflate<BaseProfileBinding>(inflater, R.layout.edit_account_fragment, container, false)
            .apply {
                // With the view lifecycle as owner, bound observables stop updating once the view
                // is destroyed.
                lifecycleOwner = this@EditAccountFragment.viewLifecycleOwner
                setProfile(createViewModel())
            }

        binding.timezoneWrapper.setOnClickListener(EditAccountClickListener(this, 0))
        binding.flagsContainer.setOnClickListener(EditAccountClickListener(this, 1))
        binding.extraFrame.setOnClickListener(EditAccountClickListener(this, 2))

        // The layoutParams are assigned back so the view requests a new layout for the changed
        // width.
        val prefixTextView = binding.timezoneLayout.prefixTextView
        val layoutParams = prefixTextView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = ViewUtils.dpToPx(this, 48f, false)
        prefixTextView.layoutParams = layoutParams

        binding.timezoneEdit.setOnFocusChangeListener { _, hasFocus -> run { createViewModel().phoneNumberHasFocus.value = hasFocus } }

        this.binding=binding
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar: Toolbar? = ViewUtils.findToolbar(this)
        if (toolbar != null) {
            ViewUtils.setupToolbar(
                toolbar)
        }

        // The activity's fragment manager delivers results under the key CountriesDialog, and only
        // while this fragment is started.
        activity?.supportFragmentManager?.setFragmentResultListener("CountriesDialog",this,EditAccountResultListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar? = ViewUtils.findToolbar(this)
        if (toolbar != null) {
            ViewUtils.setupToolbar(
                toolbar)
        }

        // The menu items show only while the view is resumed, and the provider is removed when the
        // view is destroyed.
        requireActivity().addMenuProvider(menuProvider,viewLifecycleOwner,Lifecycle.State.RESUMED)

        // The collector is cancelled together with the view and is launched again for each new
        // view.
        viewLifecycleOwner.lifecycleScope.launch(block = EditAccountViewLifecycleCollector(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding=null
    }

    companion object {
        /** R8 left this constant where the screen's listeners read it. */
        const val DEFAULT_VALUE = 0

        // Asks for confirmation when the username was edited, otherwise proceeds directly
        @JvmStatic fun EditAccountFragment.confirmUsernameChange() {
            // If the edited username differs from the stored old one, a confirmation dialog is
            // shown; if they are equal, startAvatarUpload runs directly.
            if(createViewModel().uiStateReader.value.oldUsername != createViewModel().uiStateReader.value.username.value)
            {
                val builder = MaterialAlertDialogBuilder(requireContext(), 0)
                builder.setTitle(R.string.settings_username_change_title)
                builder.setMessage(R.string.settings_username_change_description)
                builder.setNegativeButton(R.string.cancel,null)
                builder.setPositiveButton(R.string.change, ContactsDialogClickHandler(17,this))
                builder.create().show()
            }else createViewModel().startAvatarUpload()
        }
    }
}
