/*
 * Routes values from a flow to one screen or view model, chosen by an integer mode fixed at
 * construction. Modes 0–3, 5 and 6 treat each value as a socket response and refresh the target's
 * list or loader. Mode 4 shows an account verification prompt. Mode 7 leaves template details
 * after deletion. Any other mode copies a loaded template into the details view model's state.
 * Each branch casts the target to the type its mode expects, so a mismatched target throws
 * ClassCastException.
 */
package app.reply

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import accountdetails.AccDetailsUiState
import accountdetails.AccountDetailsClickListener
import app.messages.paging.ScheduleFragment
import app.messages.sent.SentMessagesFragment
import app.templates2.TemplateDetailsViewModel
import app.templates2.TemplateDetailsLoader
import app.text.SpanUtils
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.entity.Template
import com.obbefen.app.messages.session_messages.SessionMessagesFragment
import com.obbefen.app.settings.account_details.AccountDetailsFragment
import com.obbefen.app.templates.TemplatesFragment
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment
import com.obbefen.app.templates.details.TemplateDetailsFragment
import com.obbefen.app.templates.details.TemplateDetailsUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import obbefen.com.textmagicmessenger.R

// The mode selects which screen this collector serves and what the target is
class ResultCollector(private val mode: Int, private val target: Any) : FlowCollector<Any?> {
    /**
     * The value is cast to the type its mode expects, so the upstream flow must emit that type; a
     * wrong type throws before anything changes.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0, 1, 2, 3, 5, 6 -> refreshOnResponse(value as SocketResp?)
            4 -> {
                val state = value as AccDetailsUiState
                val fragment = target as AccountDetailsFragment
                // Email is checked before phone, so an unverified email hides the phone prompt. A
                // null flag does not count as false, and when neither flag is false the status
                // view keeps its previous text.
                if (state.isEmailAccepted == false) {
                    val builder = SpannableStringBuilder()
                    val text = fragment.getString(R.string.account_verify_email)
                    val action = fragment.getString(R.string.account_send_verification_email)
                    val context: Context = fragment.requireContext()
                    // Only the action text is coloured: the span covers 0 to action.length of the
                    // action string, which is appended after the plain text.
                    val span: SpannableString = SpanUtils.colorSpan(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        0,
                        action.length,
                        action
                    )
                    builder.append(text).append(span)
                    fragment.binding!!.statusView.text = builder
                    fragment.binding!!.statusView.setOnClickListener(AccountDetailsClickListener(fragment, 1))
                } else if (state.isPhoneAccepted == false) {
                    val builder = SpannableStringBuilder()
                    val text = fragment.getString(R.string.account_verify_mobile_number)
                    val action = fragment.getString(R.string.account_send_me_code)
                    val context: Context = fragment.requireContext()
                    val span: SpannableString = SpanUtils.colorSpan(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        0,
                        action.length,
                        action
                    )
                    builder.append(text).append(span)
                    fragment.binding!!.statusView.text = builder
                    fragment.binding!!.statusView.setOnClickListener(AccountDetailsClickListener(fragment, 0))
                }
            }
            7 -> {
                val state = value as TemplateDetailsUiState
                val fragment = target as TemplateDetailsFragment
                // Only a deleted template closes the screen; other state changes are ignored here.
                if (state.isDeleted) {
                    fragment.findNavController().popBackStack()
                }
            }
            else -> {
                // Reached by any negative mode or any mode above 7. A null template turns name,
                // content and last-modified into empty strings, while the id always comes from the
                // view model.
                val template = value as Template?
                val viewModel = target as TemplateDetailsViewModel
                (viewModel.mutableUiState as kotlinx.coroutines.flow.MutableStateFlow<TemplateDetailsUiState>).update { state ->
                    state.copy(
                        viewModel.templateId,
                        template?.name ?: "",
                        template?.content ?: "",
                        template?.lastModified ?: ""
                    )
                }
            }
        }
    }

    // Reloads the target screen's data whenever a socket response arrives
    suspend fun refreshOnResponse(resp: SocketResp?) {
        // The response itself is never read; any arrival just triggers a refresh. Mode 6 and every
        // unlisted mode fall to ChooseTemplateFragment, so mode 4 or 7 here would fail that cast.
        when (mode) {
            0 -> (target as TemplateDetailsLoader).refresh()
            1 -> (target as ScheduleFragment).listAdapter.refresh()
            2 -> (target as SentMessagesFragment).listAdapter.refresh()
            3 -> (target as SessionMessagesFragment).listAdapter.refresh()
            5 -> (target as TemplatesFragment).listAdapter.refresh()
            else -> (target as ChooseTemplateFragment).listAdapter.refresh()
        }
    }
}
