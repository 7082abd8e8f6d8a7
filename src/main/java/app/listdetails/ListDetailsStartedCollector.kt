package app.listdetails

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment

suspend fun ListDetailsFragment.ListDetailsStartedCollector() {
    // Relaunches the collector each time the view reaches STARTED and cancels it on STOP; suspends
    // until the view is destroyed.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        this.ListDetailsCollectorLauncher(this@ListDetailsStartedCollector)
    }
}
