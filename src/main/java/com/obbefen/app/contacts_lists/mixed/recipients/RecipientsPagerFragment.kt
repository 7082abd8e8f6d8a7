package com.obbefen.app.contacts_lists.mixed.recipients

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.auth2.SelectionMode
import app.chats.pager.ChatsPagerAdapter
import app.contactlists.ContactListsViewModel
import app.contacts4.ContactsViewModel
import app.pager.PagerFragment
import app.recipients.PagerLifecycleLauncher
import app.recipients.RecipientsPagerFragmentArgs
import app.recipients.RecipientsPagerPickerProvider
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R

/**
 * The add-recipients picker of the new-message screen: a lists page and a contacts page, both in
 * selection mode. Done hands the picked ids to the asking screen as the fragment result
 * args.requestKey ("contacts" and "lists" int arrays, on the activity's fragment manager) and goes
 * back; the subtitle counts the picked rows of both pages.
 */
class RecipientsPagerFragment : PagerFragment() {
    val args by navArgs<RecipientsPagerFragmentArgs>()

    /** The lists page's view model (RecipientsPagerPickerProvider 0). */
    val selectionModel: ContactListsViewModel by lazy { RecipientsPagerPickerProvider(this, 0).invoke() as ContactListsViewModel }

    /** The contacts page's view model (RecipientsPagerPickerProvider 1). */
    val contactsModel: ContactsViewModel by lazy { RecipientsPagerPickerProvider(this, 1).invoke() as ContactsViewModel }

    override fun getPageTitle(i: Int): Int = if (i == 0) R.string.contacts_lists else R.string.contacts_mycontacts

    override fun getStartPosition(): Int = 0

    // Variant 2 is the lists page and the contacts page, as on the contacts screen.
    override fun createAdapter(): FragmentStateAdapter = ChatsPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, 2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectionModel.setSelectionMode(SelectionMode.ON)
        contactsModel.setSelectionMode(SelectionMode.ON)
        lifecycleScope.launch { PagerLifecycleLauncher(this@RecipientsPagerFragment).launch(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, R.id.recipients_done, Menu.NONE, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != R.id.recipients_done) return false
                sendSelection()
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    fun sendSelection() {
        args.requestKey?.let { key ->
            val contacts = contactsModel.itemMap.keys.map { (it as Number).toInt() }.toIntArray()
            val lists = selectionModel.itemMap.keys.map { (it as Number).toInt() }.toIntArray()
            requireActivity().supportFragmentManager.setFragmentResult(key, bundleOf("contacts" to contacts, "lists" to lists))
        }
        findNavController().navigateUp()
    }

    companion object {
        /** The toolbar subtitle: how many lists and contacts are picked. */
        @JvmStatic
        fun updateSubtitle(fragment: RecipientsPagerFragment) {
            val count = fragment.contactsModel.itemMap.size + fragment.selectionModel.itemMap.size
            (fragment.activity as? AppCompatActivity)?.supportActionBar?.subtitle = fragment.getString(R.string.selected_num, count)
        }
    }
}
