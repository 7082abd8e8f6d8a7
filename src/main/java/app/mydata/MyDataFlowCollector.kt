/*
 * Maps the fragment's view-model state through StateMapperFlow in mode 0 and drops repeats with
 * distinctUntilChanged. Each changed value goes to MyDataStateCollector in mode 1.
 */
package app.mydata

import com.obbefen.app.settings.mydata.MyDataFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class MyDataFlowCollector(val fragment: MyDataFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        StateMapperFlow(fragment.createViewModel().stateFlow, 0)
                .distinctUntilChanged()
                .collect(MyDataStateCollector(fragment, 1))
    }
}
