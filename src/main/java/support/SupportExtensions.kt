package support

import android.content.Context
import android.widget.Toast
import app.util.ContextUtils
import com.obbefen.app.help.HelpFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The installed version name, as the support e-mail's body names it. */
internal fun Context.getAppVersion(): String = ContextUtils.getUserAgent(this)

/** A short toast with the given text. */
internal fun Context.showToast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

/**
 * The help screen's "contact us" row (SwitchCallback kind 21) launches this block in the
 * fragment's lifecycle scope: it opens the e-mail app with the support request.
 */
class SendSupportEmail(private val fragment: HelpFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.sendSupportEmail()
}
