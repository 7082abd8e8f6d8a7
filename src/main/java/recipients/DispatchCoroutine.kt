package recipients

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.retry
import search.QueryFlow

/**
 * Each new query cancels the previous query's QueryFlow; only the latest query's results reach
 * collectors.
 */
fun RecipientsViewModel.filterByQuery(queries: Flow<String>) =
    queries.flatMapLatest { query -> QueryFlow(recipientsFlow, query, 1) }

// Without a query the source flow is retried on failure
fun RecipientsViewModel.sourceForQuery(queries: Flow<String?>) =
    queries.flatMapLatest { query ->
        if (query == null) recipientsFlow.retry() else searchFlow
    }
