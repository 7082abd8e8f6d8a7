package app.contacts.pager

import androidx.viewpager2.widget.ViewPager2
import app.auth2.SelectionMode
import com.obbefen.app.contacts_lists.ContactsPagerFragment

/**
 * Follows the page shown in the contacts pager: leaves selection on the page left behind, and
 * matches the add button's icon, the search hint and the subtitle to the new page.
 */
class ContactsPageCallback(private val fragment: ContactsPagerFragment) : ViewPager2.OnPageChangeCallback() {
    private var current = -1

    override fun onPageSelected(position: Int) {
        if (current >= 0 && current != position) {
            (if (current == 0) fragment.listsDelegate else fragment.contactsDelegate).setSelectionMode(SelectionMode.OFF)
        }
        current = position
        fragment.binding?.fab?.setImageDrawable(fragment.getPageIcon(position))
        ContactsPagerFragment.updateQueryHint(fragment)
        fragment.updateSubtitle()
    }
}
