package app.mydata

import androidx.lifecycle.Lifecycle
import app.work.store.collectWhenStarted
import com.obbefen.app.settings.mydata.MyDataFragment
import kotlinx.coroutines.CoroutineScope

inline class MyDataLifecycleCollector(val fragment: MyDataFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Accessing viewLifecycleOwner before the fragment's view exists throws, so this must run
        // only after the view is created.
        fragment.viewLifecycleOwner
                .collectWhenStarted(Lifecycle.State.STARTED, MyDataInitAction(fragment))
    }
}
