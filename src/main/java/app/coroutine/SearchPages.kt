package app.coroutine

import androidx.paging.PagingSource
import app.location.observers.SelectableViewModel
import app.auth2.SelectionMode
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A paged list with a search field, for the list kinds of ResumableLambda whose screens now build
 * their pages themselves (cases 3, 5, 8, 9, 12): [sources] gives the page source of a kind
 * (0 the stored list, 1 the search for a query) and [query] holds the search text.
 */
open class SearchPagesViewModel(
    @JvmField val sources: (kind: Int, query: String?) -> PagingSource<Int, Any>,
) : SelectableViewModel() {
    @JvmField val query = MutableStateFlow<String?>(null)
}

/** The page source factory a Pager calls: kind 0 the stored list, 1 the search for the model's query. */
class SearchSourceFactory(
    private val viewModel: SearchPagesViewModel,
    private val kind: Int,
) : () -> PagingSource<Int, Any> {
    override fun invoke(): PagingSource<Int, Any> = viewModel.sources(kind, viewModel.query.value)
}

/**
 * A new search query resets the list's selection (ResumableLambda 9 and 14): [selecting] false
 * leaves selection mode, [all] sets whether everything is picked.
 */
fun SelectableViewModel.setFlags(selecting: Boolean, all: Boolean) {
    allSelected = all
    if (!selecting && isSelecting) setSelectionMode(SelectionMode.OFF)
}
