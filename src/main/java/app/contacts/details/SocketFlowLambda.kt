/*
 * Adapts one upstream flow to one downstream collector by applying a fixed transformation chosen
 * by an integer index. Each emit casts the incoming value to the type that index expects. It then
 * emits one of four things: a state field, a value derived from a phone string, the value itself,
 * or nothing when a filter rejects it. The index is fixed at construction, so one instance serves
 * exactly one mapping. A value of the wrong type for that index fails the cast and throws a
 * ClassCastException out of emit.
 */
package app.contacts.details

import android.text.TextUtils
import app.auth2.AppServices
import app.contactform.EditContactUiState
import app.entity.serializers.ErrorResult
import app.coroutine.PagingState
import app.data.AuthRepository
import app.listdetails.ListDetailsState
import editlist.EditListUiState
import app.notes.edit.EditNoteUiState
import app.country.CountryAdapter
import com.obbefen.app.core.entity.AuthToken
import com.obbefen.app.core.entity.AuthUser
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.core.util.AppUtils
import androidx.datastore.preferences.core.Preferences as h_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.nullable

// Forwards a projection or filtered subset of each upstream value to [delegate], selected by [stateIndex].
class SocketFlowLambda(private val delegate: FlowCollector<Any?>, private val stateIndex: Int): FlowCollector<Any?>{
    /**
     * Runs once per upstream value and suspends until delegate.emit returns, so a slow downstream
     * collector also holds back the upstream producer.
     */
    override suspend fun emit(value: Any?) {
        when (stateIndex){
            0->delegate.emit(((value as ContactDetailsState).filledCustomFields()))
            1->delegate.emit(((value as ContactDetailsState).deleteResult))
            2->delegate.emit(((value as ContactDetailsState).blockResult))
            // Derives a region code from the phone string and turns it into a flag; when no region
            // code is found, the fixed code "ZZ" is passed instead, so flagOf never receives null.
            3->delegate.emit(CountryAdapter.flagOf(AppUtils.getRegionCode(AppUtils.INSTANCE, value as String) ?: "ZZ"))
            // Checks the number against the region derived from the same string; unlike index 3,
            // the region code is passed exactly as returned, with no fallback.
            4->delegate.emit(AppUtils.isValidForRegion(value as String, AppUtils.getRegionCode(AppUtils.INSTANCE, value)))
            5->delegate.emit((value as EditContactUiState).saveResult)
            6->delegate.emit(((value as EditContactUiState).imagePreview))
            7->delegate.emit((value as String))
            8->delegate.emit(((value as EditContactUiState).fields))
            9->delegate.emit(((value as EditContactUiState).loadContactResult))
            10->delegate.emit((value as EditContactUiState).lists)
            // Socket events pass only when their type is in the contact or list event sets; all
            // other types are dropped, so downstream can see fewer values than upstream.
            11-> {
                value as SocketResp
                if (value.type in SocketService.contactEvents
                    || value.type in SocketService.listEvents
                )
                    delegate.emit(value)
            }
            12->delegate.emit(((value as String)))
            13->delegate.emit(((value as EditNoteUiState).saveResult))
            // Narrower than index 11: only contact events pass and list events are dropped.
            14-> {
                value as SocketResp
                if (value.type in SocketService.contactEvents
                )
                    delegate.emit(value)
            }

            15-> {
                value as SocketResp
                if (value.type in SocketService.contactEvents
                    || value.type in SocketService.listEvents
                )
                    delegate.emit(value)
            }
            // Passes only socket events whose type equals "unsubStateChanged" exactly; the
            // comparison calls equals on the literal, so a null type just compares false.
            16-> {
                value as SocketResp
                if ("unsubStateChanged" == value.type) {
                    delegate.emit(value)
                }
            }
            17-> {
                value as SocketResp
                if (value.type in SocketService.contactEvents
                    || value.type in SocketService.listEvents
                )
                    delegate.emit(value)
            }

            18->delegate.emit(((value as ListDetailsState).loadListResult))
            19->delegate.emit(((value as ListDetailsState).imagePreview))
            20->delegate.emit(((value as ListDetailsState).deleteResult))
            21->delegate.emit(((value as ListDetailsState).shared))
            22->delegate.emit(((value as ListDetailsState).sharedBy))
            23->delegate.emit(((value as String)))
            24->delegate.emit(((value as EditListUiState).imagePreview))
            25->delegate.emit(((value as EditListUiState).saveResult))
            26-> {
                value as SocketResp
                if (value.type in SocketService.contactEvents
                    || value.type in SocketService.listEvents
                )
                    delegate.emit(value)
            }

            // Emits the whole paging state, not just its result, and only when that result is an
            // ErrorResult; every other state is suppressed.
            27-> {
                if ((value as PagingState).result is ErrorResult)
                    delegate.emit(value)
            }

            // Reads the stored token string from the preferences snapshot. A missing or empty
            // entry emits null; otherwise the string is decoded with the nullable AuthToken
            // serializer, so a stored null value also yields null.
            28->{
                var authUser: AuthToken? = null
                val authToken = (value as h_2).get(AuthRepository.PREF_TOKEN_KEY) as String?
                if (!TextUtils.isEmpty(authToken)) {
                    authUser = authToken!!.let {
                        AppServices.getSettings().decodeFromString(AuthToken.serializer().nullable, it)
                    }
                }
                delegate.emit(authUser)
            }
            else -> {
                var authUser: AuthUser? = null
                val data = (value as h_2).get(AuthRepository.PREF_USER_KEY) as String?
                if (!TextUtils.isEmpty(data)) {
                    authUser = AppServices.getSettings().decodeFromString(AuthUser.serializer().nullable, data!!)
                }
                delegate.emit(authUser)
            }
        }
    }
}
