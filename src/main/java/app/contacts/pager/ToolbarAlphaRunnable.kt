package app.contacts.pager

import android.view.View
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import util.animateAlpha

/**
 * Posted once the pager's view exists: while the fragment is still added, the toolbar's subtitle
 * is shown fully with a selection and faded out without one (the code's DispatchRunnable kind 25).
 */
class ToolbarAlphaRunnable(private val fragment: ContactsPagerFragment, private val toolbar: View) : Runnable {
    override fun run() {
        if (fragment.isAdded) animateAlpha(toolbar, if (fragment.hasSelection()) 1f else 0f)
    }
}
