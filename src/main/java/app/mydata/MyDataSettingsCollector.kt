/*
 * Gives each value observed from the repository to MyDataUserAction for the view model.
 * collectLatest cancels any action still running when a newer value arrives.
 */
package app.mydata

import app.data.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class MyDataSettingsCollector(
        private val owner: UserRepository,
        private val source: MyDataViewModel, completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repository.observe().collectLatest { MyDataUserAction(source, null).invoke(it, null) }
    }
}
