package app.chat.ui

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.obbefen.app.chats.chat.ChatFragment
import com.obbefen.app.core.entity.Media

/**
 * The options of a file message (core_doc_options_items; kind 1 = the chat screen): 0 opens the
 * file in an app that shows it, 1 downloads it with the system's download manager.
 */
class MediaOptionsListener(private val fragment: ChatFragment, private val kind: Int, private val media: Media) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        val uri = Uri.parse(media.src ?: return)
        when (which) {
            0 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
            else -> {
                val request = DownloadManager.Request(uri)
                    .setTitle(media.fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                val manager = fragment.requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                manager.enqueue(request)
            }
        }
    }
}
