/*
 * Passes each value of the fragment's view-model state flow, unmapped and unfiltered, to
 * MyDataStateCollector in mode 0.
 */
package app.mydata

import com.obbefen.app.settings.mydata.MyDataFragment
import kotlinx.coroutines.CoroutineScope

class MyDataStateFlowCollector(val fragment: MyDataFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.createViewModel().stateFlow.collect(MyDataStateCollector(fragment, 0))
    }
}
