package app.mydata

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * The my-data screen's delete confirmations (MyDataDeleteConfirmListener) launch these in the view
 * model's scope: the messaging data delete and the contacts delete.
 */

class MyDataDeleteMessagesAction(private val viewModel: MyDataViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = LoadContactsCoroutine(viewModel).invoke(scope)
}

class MyDataDeleteContactsAction(private val viewModel: MyDataViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SendMessagesCoroutine(viewModel).invoke(scope)
}
