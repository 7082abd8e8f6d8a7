/*
 * Holds the template editor's state and starts its loading and saving work. Construction launches
 * five coroutines in viewModelScope, four of them helpers that receive this view model and the
 * fifth loadMessageContent. They and the save job all write to contentState, whose content flow
 * holds the editable text.
 */
package app.templates.edit

import androidx.lifecycle.viewModelScope
import app.data.FieldsRepository
import app.data.MessageRepository
import app.data.ScheduledMessageRepository
import app.location.observers.BaseViewModel
import app.util.MediaParser
import app.work.store.DeleteSchedulesUseCase
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.Message
import com.obbefen.app.templates.edit.EditUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class TemplateEditViewModel(
    val templateId: Int,
    val messageId: Int?,
    val isNew: Boolean,
    val scheduleId: Int?,
    val fieldsRepo: FieldsRepository,
    val messagesRepo: MessageRepository,
    val scheduleRepo: ScheduledMessageRepository,
    val saveTemplateUseCase: SendMessageUseCase,
    val getLocalTemplateUseCase: DeleteSchedulesUseCase,
    val getMessageUseCase: GetMessageUseCase,
    val mode: Int
) : BaseViewModel() {

    /**
     * This is the single mutable UI state, seeded with templateId. contentFlow exposes it
     * read-only.
     */
    val contentState = MutableStateFlow(EditUiState(templateId))
    val contentFlow = contentState.asStateFlow()
    var fields: List<Any> = listOf()

    /**
     * The coroutines run concurrently, so launch order does not fix the order in which they
     * finish.
     */
    init {
        viewModelScope.launch { TemplateLoader(this@TemplateEditViewModel).load() }
        viewModelScope.launch { TemplateFieldsCombiner(this@TemplateEditViewModel).combine() }
        viewModelScope.launch { TagsLoader(this@TemplateEditViewModel).load() }
        viewModelScope.launch { ContentCollector(this@TemplateEditViewModel).collect() }
        viewModelScope.launch { loadMessageContent() }
    }

    /**
     * The text is "<b>hi</b> rest" becomes " rest", trimmed to "rest". Each matched tag pair is
     * removed together with its inner text. Text without media is only trimmed, and null text
     * becomes an empty string.
     */
    internal fun applyMessageText(message: Message) {
        // Text carrying media markup has its tags stripped before editing
        contentState.value.content.update {
            (if (MediaParser.parseMedia(message.text ?: "") != null) {
                message.text?.run {
                    Pattern.compile("<.+?>+(.+?)</.+?>").matcher(this).replaceAll("")
                }
            } else message.text ?: "")?.trim() ?: ""
        }
    }

    /**
     * The progress bar is set before the launch, so saveTemplateJob, which clears it, always finds
     * it on.
     */
    fun startSave() {
        contentState.update { it.copy(showProgressBar = true) }
        viewModelScope.launch { saveTemplateJob() }
    }
}
