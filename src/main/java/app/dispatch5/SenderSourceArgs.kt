package app.dispatch5

import android.os.Bundle
import androidx.navigation.NavArgs
import com.obbefen.app.core.entity.SenderItem
import kotlinx.serialization.json.Json

/** The sender source picker's argument: the sender row (country and its current number) it edits. */
class SenderSourceArgs(@JvmField val senderItem: SenderItem) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString(KEY, Json.encodeToString(SenderItem.serializer(), senderItem)) }

    companion object {
        private const val KEY = "senderItem"

        @JvmStatic
        fun fromBundle(bundle: Bundle): SenderSourceArgs =
            SenderSourceArgs(Json.decodeFromString(SenderItem.serializer(), requireNotNull(bundle.getString(KEY)) { "senderItem is missing" }))
    }
}
