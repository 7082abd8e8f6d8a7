/*
 * Carries upload progress, starting at 0, and the attachment Result, which starts as an
 * InitialResult.
 */
package com.obbefen.app.core.upload

import androidx.annotation.Keep
import com.obbefen.app.core.entity.Attachment
import com.obbefen.app.core.entity.Result
import result.InitialResult

@Keep
data class UploadUiState(
    val progress: Int = 0,
    val attachment: Result<Attachment> = InitialResult()
)
