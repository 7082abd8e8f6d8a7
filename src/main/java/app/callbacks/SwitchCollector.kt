@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks

import app.callbacks.b0_2
import androidx.datastore.core.Data as c_2
import androidx.datastore.core.Final as j_2
import androidx.datastore.core.ReadException as k_2
import androidx.datastore.core.State as o0_2
import androidx.datastore.core.UnInitialized as p0_2
import kotlin.NoWhenBranchMatchedException as l1_2
import app.chat.ChatStatusSuspendFunction
import app.chat.ChatSuspendFunction
import app.chat.contact.ContactState
import app.chat.messages.ChatMessagesUiState
import app.contacts.details.ContactDetailsState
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
import app.coroutine.c1_2
import app.coroutine.d1_2
import app.coroutine.q3_2
import app.coroutine.x0_2

/**
 * Forwards each upstream value to downstream after the transform or filter chosen by index. The
 * casts are unchecked, so a value of the wrong type throws ClassCastException. Any index not
 * listed, including values above 28, takes the ContactDetailsState branch.
 */
class SwitchCollector(
    val downstream: FlowCollector<Any?>,
    val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (index) {
            // Only a c_2 result forwards its payload. k_2 and j_2 rethrow their stored throwable,
            // which ends collection. Any other o0_2 subtype also throws.
            0 -> {
                value as o0_2<*>
                val success = value as? c_2<*>
                if (success != null) {
                    downstream.emit(success.value)
                }
                else if (value is k_2<*>) {
                    throw value.readException
                }
                else if (value is j_2<*>) {
                    throw value.finalException
                }
                else if (value is p0_2) {
                    // A p0_2 here counts as an internal error, and error() throws
                    // IllegalStateException.
                    error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542".toString())
                }
                else {
                    throw l1_2()
                }
            }
            1 -> {
                val chatState = value as d1_2
                val messageWithStatus = c1_2(chatState, null)
                val messageUpdates = ne.t_2(messageWithStatus, chatState.b.e as ne.h_2)
                val chatStateWithError = t1.v_2(chatState, null, 1)
                val combined = ne.r_2(messageUpdates, chatStateWithError)
                val oldData = chatState.a
                // Rebuilds q3_2 from the combined result and keeps b and c from the previous data
                // unchanged.
                val newData = q3_2(combined, oldData.b, oldData.c, b0_2(5, chatState))
                downstream.emit(newData)
            }
            2 -> {
                val address = value as Pair<*, *>

                // Pairs whose second is null are skipped, so downstream gets nothing for them.
                address.second?.let {
                    downstream.emit(it)
                }
            }
            3 -> {
                value as SocketResp
                if ("messageIncoming" == value.type) {
                    downstream.emit(value)
                }
            }
            4 -> {
                value as SocketResp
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
                // Passes message events and chat events. Every other socket type is dropped.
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
                q6.b_2.L(value as q3_2, ChatSuspendFunction(2, null))
                    .let { downstream.emit(it) }
            }
            13 -> {
                q6.b_2.L(value as q3_2, ChatStatusSuspendFunction(2, null))
                    .let { downstream.emit(it) }
            }
            14 ->{
                downstream.emit((value as ContactState).mode)
            }
            15-> {
                value as ContactState
                // True only when the contact is neither loading, saving nor deleting.
                downstream.emit(!value.isLoading() && !value.isSaving && !value.isDeleting)
            }
            16 -> {
                (value as ContactState).chat?.let {
                    val recipient = if (it.contact != null) {
                        Recipient.fromContact(it.contact!!)
                    } else {
                        // no saved contact: build a recipient from the bare phone number
                        val phone = it.phone.orEmpty()
                        Recipient(
                            phone, null, EntityType.NUMBER.value, -1, null, null, null, null, null,
                            AppUtils.getRegionCode(u6.i_2.e(phone, null)), null, null, null
                        )
                    }

                    // isClose always comes from the chat, whichever branch built the recipient.
                    downstream.emit(recipient.copy(isClose = it.isClose))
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
            21 -> {
                value as t1.y_2
                // The y_2 is passed on unchanged, and only when its a is an x0_2.
                if(value.a is x0_2) {
                    downstream.emit(value)
                }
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
                downstream.emit((value as String))
            }
            26 -> {
                AppUtils.getRegionCode(u6.i_2.e(value as String, null))?.let {
                    downstream.emit(u6.i_2.s(it))
                } ?: downstream.emit(u6.i_2.s("ZZ"))
            }
            27 -> {
                value as String
                // The region is derived from the same string being validated.
                downstream.emit(AppUtils.isValidForRegion(value, AppUtils.getRegionCode(u6.i_2.e(value, null))))
            }
            28 -> {
                downstream.emit((value as ContactDetailsState).loadContactResult)
            }
            else -> {
                downstream.emit((value as ContactDetailsState).imagePreview)
            }

        }
    }
}
