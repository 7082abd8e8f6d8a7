package app.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * True when a socket event's payload names [id]: as its "id", or among its "ids". Ids are compared
 * as text, so 7 and "7" match.
 */
fun isIdInPayload(id: String, payload: JsonElement): Boolean {
    if (payload !is JsonObject) return false
    if ((payload["id"] as? JsonPrimitive)?.content == id) return true
    val ids = payload["ids"] as? JsonArray ?: return false
    return ids.any { (it as? JsonPrimitive)?.content == id }
}
