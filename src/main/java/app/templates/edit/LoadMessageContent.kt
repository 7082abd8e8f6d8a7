/*
 * Fills the editor's content from a stored message, then from a scheduled message. A missing
 * message is fetched through getMessageUseCase with the progress bar shown until the fetch
 * returns. The scheduled text is applied last, so when both ids are set it replaces the message
 * text.
 */
package app.templates.edit

import app.util.MediaParser
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.ScheduledMessage
import kotlinx.coroutines.flow.update

internal suspend fun TemplateEditViewModel.loadMessageContent() {
    messageId?.let { messageId ->
        val message = messagesRepo.getMessageById(messageId) as Message?
        if (null != message) {
            applyMessageText(message)
        } else {
            contentState.update { it.copy(showProgressBar = true) }
            val result = getMessageUseCase.fetchMessages(isNew, messageId)
            contentState.update { it.copy(showProgressBar = false) }
            (result.data as Message?)?.run { applyMessageText(this) }
        }
    }

    scheduleId?.also {
        (scheduleRepo.getScheduledMessageById(it) as ScheduledMessage?)?.let { m: ScheduledMessage ->
            val media = MediaParser.parseMedia(m.parameters?.text ?: "")

            contentState.value.content.update {
                // The parsed media source wins over the raw text, and a missing text gives an
                // empty string.
                val text = media?.src ?: m.parameters?.text ?: ""
                text
            }
        }
    }
}
