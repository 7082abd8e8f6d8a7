package textutil

import android.content.Context
import android.text.Editable
import android.text.Selection
import com.obbefen.app.core.entity.Attachment

/** Text helpers of the message composer. */
object StringUtil {

    /**
     * Puts the links of the uploaded [attachments] into the message text at the cursor (at the
     * end when there is none), each followed by a space, so they are sent with the message.
     */
    @JvmStatic
    fun insertAttachments(context: Context, editable: Editable, attachments: List<*>) {
        var at = Selection.getSelectionEnd(editable)
        if (at < 0) at = editable.length
        for (item in attachments) {
            val attachment = item as? Attachment ?: continue
            val text = attachment.link + " "
            editable.insert(at, text)
            at += text.length
        }
    }
}
