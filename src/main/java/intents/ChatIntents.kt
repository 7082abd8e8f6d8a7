package intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.obbefen.app.MainActivity

/** What a message notification opens: the chat, through the main graph's deep link. */
object ChatIntents {

    @JvmStatic
    fun pendingIntentFor(context: Context, chatId: Int): PendingIntent {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("com.obbefen.app://chats/chat/chat_fragment?chat_id=$chatId"),
            context,
            MainActivity::class.java,
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // One pending intent per chat, so two notifications open their own chats.
        return PendingIntent.getActivity(context, chatId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
