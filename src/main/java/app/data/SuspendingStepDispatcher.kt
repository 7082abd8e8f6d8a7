/*
 * Adapts many unrelated flows through one collector type. Each instance is built with a fixed
 * stage number. Every value it receives is cast to the type that stage expects, then reduced to
 * one field, decoded, mapped or filtered before it goes to the wrapped collector. The stages cover
 * DataStore preference reads, socket event filtering, UI-state projections and PagingData mapping.
 * The stage never changes after construction, so one instance serves one kind of upstream value,
 * and a value of any other type fails with ClassCastException at the cast.
 */
package app.data

import androidx.paging.PagingData
import androidx.paging.map
import app.account.edit.EditAccUiState
import app.json.JsonConfig
import app.messages.sent.MessageToUiStateConverter
import app.messages.sent.MessageToUiStateMapper
import app.message_input.internal.MessageInputUiState
import app.newchat.NewChatState
import app.changepassword.EditPasswordUiState
import app.messages.sent.MessageToUiStateConverter as ReplyConverter
import app.messages.sent.MessageToUiStateMapper as ReplyMapper
import app.timezone.ScheduleUiState
import app.messages.paging.ScheduleItemMapper
import app.customfields.edit.EditTagUiState
import com.obbefen.app.core.entity.CustomField
import com.obbefen.app.core.entity.MessageDraft
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

/**
 * Flow collector that maps or filters each value according to [stage]
 * and forwards the result to [collector].
 */
class SuspendingStepDispatcher(
    val collector: FlowCollector<Any?>,
    val stage: Int
) : FlowCollector<Any?> {

    /**
     * Suspends until collector.emit returns, so backpressure passes straight through. The
     * filtering stages return without emitting, which drops the value.
     */
    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                // Stages 0 to 4 each read one key from a DataStore Preferences snapshot. In stages
                // 0 and 4 a missing key emits null.
                val preferences = value as androidx.datastore.preferences.core.Preferences
                collector.emit(preferences[PreferenceKeys.KEY_LAST_APP_VERSION_DIALOG])
            }
            1 -> {
                val preferences = value as androidx.datastore.preferences.core.Preferences
                val json = preferences[PreferenceKeys.KEY_MESSAGE_DRAFT]
                // A missing key and an empty string both yield null, with no decode attempt.
                // Malformed JSON is not caught here, so the decoding exception propagates into the
                // collecting coroutine.
                val result = if (json != null && json.isNotEmpty()) {
                    // A new Json instance configured by JsonConfig is built on every emission.
                    Json(builderAction = JsonConfig).decodeFromString(MessageDraft.serializer(), json)
                } else null
                collector.emit(result)
            }
            2 -> {
                val preferences = value as androidx.datastore.preferences.core.Preferences
                // An absent count defaults to 0, so downstream receives an Int rather than null.
                val count = preferences[PreferenceKeys.KEY_REPLIES_COUNT] ?: 0
                collector.emit(count)
            }
            3 -> {
                val preferences = value as androidx.datastore.preferences.core.Preferences
                // Applies the same defaulting as stage 2 to the unread-count key, despite the
                // local name dateStr.
                val dateStr = preferences[PreferenceKeys.KEY_UNREAD_COUNT] ?: 0
                collector.emit(dateStr)
            }
            4 -> {
                val preferences = value as androidx.datastore.preferences.core.Preferences
                collector.emit(preferences[TokenRepository.TOKEN_KEY])
            }
            5 -> {
                val socketResp = value as SocketResp
                // Only responses whose type is in SocketService.messageEvents pass, and the
                // received value itself is forwarded. Stages 6, 15, 18, 20 and 23 repeat this same
                // filter.
                if (socketResp.type in SocketService.messageEvents) {
                    collector.emit(value)
                }
            }
            6 -> {
                val socketResp = value as SocketResp
                if (socketResp.type in SocketService.messageEvents) {
                    collector.emit(value)
                }
            }
            7 -> {
                // Passes the value through unchanged. The cast only asserts that it is a String
                // and throws otherwise.
                collector.emit(value as String)
            }
            8 -> {
                val uiState = value as EditTagUiState
                val result = uiState.saveResult
                collector.emit(result)
            }
            9 -> {
                val state = value as MessageInputUiState
                collector.emit(state.isPriceVisible)
            }
            10 -> {
                val state = value as MessageInputUiState
                collector.emit(state.attachments)
            }
            11 -> {
                val state = value as MessageInputUiState
                collector.emit(state.tags)
            }
            12 -> {
                val fields = value as List<CustomField>
                // Wraps each field name in braces, so a field named price becomes the text
                // {price}. An empty list emits an empty list.
                val mapped = fields.map { "{${it.name}}" }
                collector.emit(mapped)
            }
            13 -> {
                val uiState = value as ScheduleUiState
                collector.emit(uiState.canSchedule())
            }
            14 -> {
                val uiState = value as ScheduleUiState
                collector.emit(uiState.timezone)
            }
            15 -> {
                val resp = value as SocketResp
                if (resp.type in SocketService.messageEvents) {
                    collector.emit(value)
                }
            }
            16 -> {
                val pagingData = value as PagingData<*>
                // PagingData.map records the mapper, which is applied to each item as pages load
                // rather than during this emit call.
                collector.emit((pagingData as PagingData<Any>).map(ReplyMapper(2, null) as suspend (Any) -> Any))
            }
            17 -> {
                val pagingData = value as PagingData<*>
                // ReplyConverter is an import alias of MessageToUiStateConverter, so this stage
                // and stage 22 apply the same class. Likewise, stages 16 and 21 both use
                // MessageToUiStateMapper.
                collector.emit((pagingData as PagingData<Any>).map(ReplyConverter(2, null) as suspend (Any) -> Any))
            }
            18 -> {
                val resp = value as SocketResp
                if (resp.type in SocketService.messageEvents) {
                    collector.emit(value)
                }
            }
            19 -> {
                val pagingData = value as PagingData<*>
                collector.emit((pagingData as PagingData<Any>).map(ScheduleItemMapper(2, null) as suspend (Any) -> Any))
            }
            20 -> {
                val resp = value as SocketResp
                if (resp.type in SocketService.messageEvents) {
                    collector.emit(value)
                }
            }
            21 -> {
                val pagingData = value as PagingData<*>
                collector.emit((pagingData as PagingData<Any>).map(MessageToUiStateMapper(2, null) as suspend (Any) -> Any))
            }
            22 -> {
                val pagingData = value as PagingData<*>
                collector.emit((pagingData as PagingData<Any>).map(MessageToUiStateConverter(2, null) as suspend (Any) -> Any))
            }
            23 -> {
                val resp = value as SocketResp
                if (resp.type in SocketService.messageEvents) {
                    collector.emit(value)
                }
            }
            24 -> {
                val state = value as NewChatState
                collector.emit(state.fields)
            }
            25 -> {
                val state = value as MessageInputUiState
                collector.emit(state.sendMessageResult)
            }
            26 -> {
                val state = value as EditPasswordUiState
                collector.emit(state.isFormValid)
            }
            27 -> {
                val uiState = value as EditPasswordUiState
                collector.emit(uiState.saveResult)
            }
            28 -> {
                val uiState = value as EditAccUiState
                collector.emit(uiState.isFormValid)
            }
            else -> {
                // Every stage number outside 0 to 28, including negative ones, lands here. Such a
                // stage reads EditAccUiState and fails at this cast if the value has any other
                // type.
                val uiState = value as EditAccUiState
                collector.emit(uiState.saveResult)
            }
        }
    }
}
