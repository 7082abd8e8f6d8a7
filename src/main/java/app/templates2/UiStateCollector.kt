/*
 * Collects the fragment's view model readOnlyUiState into a ResultCollector given code 7 and the
 * fragment, suspending while the collection runs.
 */
package app.templates2

import app.reply.ResultCollector
import com.obbefen.app.templates.details.TemplateDetailsFragment

class UiStateCollector(private val fragment: TemplateDetailsFragment) {
    suspend fun collect() {
        val uiState = fragment.createViewModel().readOnlyUiState

        uiState.collect(
            ResultCollector(
                7,
                fragment
            )
        )
    }
}
