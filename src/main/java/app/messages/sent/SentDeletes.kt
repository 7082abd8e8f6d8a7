package app.messages.sent

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The delete dialog's confirm on the sent tab: deletes the picked messages (every sent one when all are picked). */
fun SentMessagesFragment.deleteSelectedMessages() {
    val viewModel = createViewModel()
    val ids = if (viewModel.allSelected) null else viewModel.selectedIdsArray()
    viewModel.setProgressVisible(true)
    viewModel.viewModelScope.launch { DeleteResultHandler(viewModel, ids, if (viewModel.allSelected) 1 else 0).handle() }
}
