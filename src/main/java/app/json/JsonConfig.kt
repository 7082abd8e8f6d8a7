package app.json

import kotlinx.serialization.json.JsonBuilder

/**
 * The app's JSON settings: fields the app does not know are skipped rather than refused.
 */
object JsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
