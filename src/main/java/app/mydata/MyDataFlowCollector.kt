package app.mydata

import com.obbefen.app.settings.mydata.MyDataFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

inline class MyDataFlowCollector(val fragment: MyDataFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // distinctUntilChanged drops repeated equal values, so the collector reacts only when the
        // mapped value changes.
        StateMapperFlow(fragment.createViewModel().stateFlow, 0)
                .distinctUntilChanged()
                .collect(MyDataStateCollector(fragment, 1))
    }
}
