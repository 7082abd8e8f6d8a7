/*
 * Collects the view model's read-only UI state flow into a ResultCollector built for the fragment,
 * suspending until the collection is cancelled.
 */
package accountdetails

import app.reply.ResultCollector
import com.obbefen.app.settings.account_details.AccountDetailsFragment

/**
 * Collects UI state from ViewModel.
 */
internal class AccountStateCollector(private val fragment: AccountDetailsFragment) {

    suspend operator fun invoke() {
        fragment.createViewModel().uiStateFlow.collect(ResultCollector(4, fragment))
    }
}
