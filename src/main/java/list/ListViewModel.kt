package list

import kotlinx.coroutines.flow.Flow

/**
 * The view model of a list screen: the pages or items the list shows (optionalFlow) and the text
 * they follow (state, e.g. the search query).
 */
interface ListViewModel {
    val state: Flow<*>
    val optionalFlow: Flow<*>
}
