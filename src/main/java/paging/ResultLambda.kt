package paging

import android.os.Bundle
import com.obbefen.app.settings.sender.SenderFragment

/**
 * Fragment results (kind 10: the sender source picker saved a new number, so the sender list
 * loads again).
 */
class ResultLambda(private val kind: Int, private val target: Any) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        when (kind) {
            else -> (target as SenderFragment).getAdapter().refresh()
        }
    }
}
