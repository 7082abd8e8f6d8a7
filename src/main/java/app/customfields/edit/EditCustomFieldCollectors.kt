package app.customfields.edit

import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Runs the editor's two collectors side by side while the view is started. */
internal suspend fun EditCustomFieldFragment.EditCustomFieldStartedCollectors() = coroutineScope {
    launch { EditCustomFieldStateCollector() }
    launch { EditCustomFieldValuesCollector() }
}
