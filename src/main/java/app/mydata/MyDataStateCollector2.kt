package app.mydata

import com.obbefen.app.settings.mydata.MyDataFragment
import kotlinx.coroutines.CoroutineScope

inline class MyDataStateCollector2(val fragment: MyDataFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Passes every state, without deduplication, to MyDataStateCollector. Collecting a
        // StateFlow never completes normally.
        fragment.createViewModel().stateFlow.collect(MyDataStateCollector(fragment, 0))
    }
}
