package app.notifications

import app.api.AuthApi
import com.obbefen.app.core.entity.MessagingData

/**
 * The account's messaging figures the "My data" screen shows (GET stats/messaging/data); one
 * instance is kept in AppServices.
 */
class DataExportRepository(val api: AuthApi) {
    suspend fun messagingData(): MessagingData = api.getMessagingData()
}
