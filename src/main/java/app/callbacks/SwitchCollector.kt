/*
 * Routes each value from an upstream flow through one of many fixed branches chosen by index,
 * either dropping it, passing it on, or mapping it to a single field or derived value before
 * emitting to downstream. The index never changes after construction, so one instance always
 * applies the same branch to every value. Each branch casts the value to the type it expects, so
 * feeding the wrong type throws a ClassCastException. Socket branches filter by membership of the
 * response type in SocketService event sets, state branches project one property, and the phone
 * and paging branches compute new values.
 */
package app.callbacks

import app.chat.ChatStatusSuspendFunction
import app.chat.ChatSuspendFunction
import app.chat.contact.ContactState
import app.chat.messages.ChatMessagesUiState
import app.contacts.details.ContactDetailsState
import app.entity.serializers.LoadingResult
import app.message_input.internal.MessageInputUiState
import blockedcontacts.AddBlockedUiState
import com.obbefen.app.MainUiState
import com.obbefen.app.auth.login.phone.LoginPhoneUiState
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.core.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData as q3_2
import androidx.paging.map
import app.phonenumbers.PhoneText
import app.country.CountryAdapter
import com.obbefen.app.core.entity.Chat

/**
 * Each call to emit forwards at most one value to downstream; any index without its own branch
 * falls through to the final else.
 */
class SwitchCollector(
    val downstream: FlowCollector<Any?>,
    val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            2 -> {
                // The star-projected Pair cast is checked, so a non-Pair value throws here.
                val address = value as Pair<*, *>

                // Pairs whose second is null are skipped, so downstream gets nothing for them.
                address.second?.let {
                    downstream.emit(it)
                }
            }
            3 -> {
                value as SocketResp
                // Only the exact type string passes; comparing from the literal side yields false
                // rather than throwing when type is null.
                if ("messageIncoming" == value.type) {
                    downstream.emit(value)
                }
            }
            4 -> {
                value as SocketResp
                // Responses whose type is not in systemEvents are dropped silently.
                if (SocketService.systemEvents.contains(value.type)) {
                    downstream.emit(value)
                }
            }
            5 -> {
                downstream.emit((value as MainUiState).authToken)
            }
            6 -> {
                downstream.emit((value as MainUiState).changeAvatarResult)
            }
            7 -> {
                downstream.emit((value as MainUiState).hasUpdate)
            }
            8 -> {
                value as SocketResp
                // A type found in either messageEvents or chatEvents is enough to pass.
                if (SocketService.messageEvents.contains(value.type) || SocketService.chatEvents.contains(value.type)) {
                    downstream.emit(value)
                }
            }
            9 -> {
                downstream.emit((value as LoginPhoneUiState).isLoading)
            }
            10 -> {
                downstream.emit((value as LoginPhoneUiState).loginResult)
            }
            11 -> {
                downstream.emit((value as LoginPhoneUiState).sendSmsResult)
            }
            12 -> {
                (value as q3_2<Chat>).map(ChatSuspendFunction(2, null) as suspend (Chat) -> Any)
                    .let { downstream.emit(it) }
            }
            13 -> {
                (value as q3_2<Chat>).map(ChatStatusSuspendFunction(2, null) as suspend (Chat) -> Any)
                    .let { downstream.emit(it) }
            }
            14 ->{
                // The state has no mode of its own; its blocked flag decides the block/unblock
                // action (no flow is mapped with kind 14 now).
                downstream.emit((value as ContactDetailsState).blocked)
            }
            15-> {
                value as ContactDetailsState
                // Emits true only when nothing is in flight: isLoading false with blockResult a
                // non-loading result and deleteResult null gives true, while any LoadingResult
                // gives false.
                downstream.emit(!value.isLoading && value.blockResult !is LoadingResult<*> && value.deleteResult !is LoadingResult<*>)
            }
            16 -> {
                (value as ContactState).chat?.let {
                    // A saved contact takes priority over the raw phone number.
                    val recipient = if (it.contact != null) {
                        Recipient.fromContact(it.contact!!)
                    } else {
                        // no saved contact: build a recipient from the bare phone number
                        val phone = it.phone.orEmpty()
                        // The region code comes from the phone with a plus added, and may be null
                        // if lookup fails.
                        Recipient(
                            phone, null, EntityType.NUMBER.value, -1, null, null, null, null, null,
                            AppUtils.getRegionCode(AppUtils.INSTANCE, PhoneText.withPlus(phone)), null, null, null
                        )
                    }

                    // Both recipient paths take isClosed from the chat's isClose flag.
                    downstream.emit(recipient.copy(isClosed = it.isClose))
                } ?: downstream.emit(null)
            }
            17 -> {
                downstream.emit((value as MessageInputUiState).sendMessageResult)
            }
            18 -> {
                downstream.emit((value as MessageInputUiState).isOutOfRange)
            }
            19 -> {
                downstream.emit((value as ContactState).title())
            }
            20 -> {
                downstream.emit((value as ChatMessagesUiState).bottomPadding)
            }
            22 -> {
                value as SocketResp
                if (SocketService.contactEvents.contains(value.type) || SocketService.listEvents.contains(value.type)) {
                    downstream.emit(value)
                }
            }
            23 -> {
                value as SocketResp
                if (SocketService.contactEvents.contains(value.type) || SocketService.listEvents.contains(value.type)) {
                    downstream.emit(value)
                }
            }
            24 -> {
                downstream.emit((value as AddBlockedUiState).saveResult)
            }
            25 -> {
                // Passes the string through unchanged; the cast only enforces the type.
                downstream.emit((value as String))
            }
            26 -> {
                // When no region code can be derived, the flag for the fixed code "ZZ" is emitted
                // instead.
                AppUtils.getRegionCode(AppUtils.INSTANCE, PhoneText.withPlus(value as String))?.let {
                    downstream.emit(CountryAdapter.flagOf(it))
                } ?: downstream.emit(CountryAdapter.flagOf("ZZ"))
            }
            27 -> {
                value as String
                // The number is checked against the region derived from itself, and that region
                // may be null.
                downstream.emit(AppUtils.isValidForRegion(value, AppUtils.getRegionCode(AppUtils.INSTANCE, PhoneText.withPlus(value))))
            }
            28 -> {
                downstream.emit((value as ContactDetailsState).loadContactResult)
            }
            else -> {
                // Catches every index not listed above, including 21 and anything past 28.
                downstream.emit((value as ContactDetailsState).imagePreview)
            }

        }
    }
}
