/*
 * Immutable snapshot of the main screen's state: the user, token, update flag, avatar-change
 * result and unread count. Every field has a default, so MainUiState() serves as the initial
 * state.
 */
package com.obbefen.app

import androidx.annotation.Keep
import app.entity.serializers.FileUploadInfo
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.Result

@Keep
data class MainUiState(
    val authUser: AuthUser? = null,
    val authToken: AuthToken? = null,
    val hasUpdate: Boolean = false,
    val changeAvatarResult: Result<Unit> = FileUploadInfo(),
    val unreadCount : Int = 0,
) {
    val hasAvatar: Boolean
        get() = !authUser?.fullAvatarLink.isNullOrEmpty()
}
