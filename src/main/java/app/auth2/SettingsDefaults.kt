package app.auth2

import app.json.JsonConfig
import kotlinx.serialization.json.Json

/**
 * Builds the app's shared JSON codec (AppServices.getSettings) on its first use.
 */
object SettingsDefaults : () -> Json {
    override fun invoke(): Json = Json(builderAction = JsonConfig)
}
