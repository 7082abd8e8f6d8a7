@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.databinding

import android.app.Dialog
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.paging.SimpleProducerScope
import helper.AppHelper
import app.chat.ChatsFragment
import app.chat.ForEachChatIdJob
import com.obbefen.app.auth.login.LoginFragment
import com.obbefen.app.auth.login.LoginUiState
import com.obbefen.app.auth.login.email.LoginEmailFragment
import com.obbefen.app.auth.login.email.LoginEmailUiState
import com.obbefen.app.auth.login.question.LoginQuestionFragment
import com.obbefen.app.auth.login.question.LoginQuestionUiState
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import com.obbefen.app.core.entity.Attachment
import com.obbefen.app.core.entity.Auth2FResp
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import com.obbefen.app.core.upload.UploadUiState
import com.obbefen.app.customfields.CustomFieldsFragment
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import com.obbefen.app.home.HomeFragment
import com.obbefen.app.home.HomeUiState
import com.obbefen.app.message_input.MessageInputFragment
import app.contactlists.ContactListsFragment as ContactListFragment
import app.contacts4.ContactsFragment
import app.auth3.LoginViewModel
import app.home.HomeMenuItem
import app.home.HomeViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import app.contactlists.ContactListsFragment as ListsFragment
import app.login.LoginToEmailDirections
import app.login.LoginToPhoneDirections
import app.login.LoginToQuestionDirections
import app.startup.BaseActivity
import app.startup.MainViewModel
import loginphone.LoginPhoneViewModel
import app.data.IncrementCounterCoroutine
import app.login.question.LoginQuestionViewModel
import app.entity.serializers.ErrorResult
import app.entity.serializers.FileUploadInfo as IdleResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import app.ui.common.BaseSearchFragment
import java.util.concurrent.atomic.AtomicReference
import obbefen.com.textmagicmessenger.R
import textutil.StringUtil
import app.upload.UploadFileDialogFragment
import app.upload.UploadViewModel
import app.navigation.navigateSafely as navigateSafe
import util.setVisible
import util.showError
import util.showMessage

/**
 * Handles values from one flow; kind picks both the cast of target and the branch, so a kind
 * paired with the wrong target type throws ClassCastException on the first value.
 */
class StateCollector(val kind: Int, val target: Any?) : FlowCollector<Any?> {

  /**
   * Kind 1 forwards every value into the producer channel.
   */
  internal constructor(channel: SimpleProducerScope<Any?>) : this(1, channel)

  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Any?) {
    val self = target
    val collector = this
    when (kind) {
      0 -> {
        // The value is ignored; each emission only tells the binding its field changed.
        val stateFlowListener = self as ViewDataBindingKtx.StateFlowListener
        val weakListener = stateFlowListener.getListener()
        val binder = weakListener.binder
        // The binding is held weakly; once it has been collected, the listener unregisters itself
        // instead of updating.
        if (binder == null) {
          weakListener.unregister()
        }
        if (binder != null) {
          val listener = stateFlowListener.getListener()
          binder.handleFieldChange(listener.mLocalFieldId, listener.target, 0)
        }
      }
      // send suspends until the channel accepts the value, so a slow consumer slows this
      // collector.
      1 -> (self as SendChannel<Any?>).send(value)
      // trySend never suspends; if the channel is full or closed the value is dropped.
      2 -> (self as Channel<Unit>).trySend(value as Unit)
      3 -> {
        // Only the latest value is kept in the holder's reference; each emission overwrites the previous one.
        (self as AtomicReference<Any?>).set(value)
      }
      4 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      5 -> {
        collector.applyIndex((value as Number).toInt())
      }
      6 -> {
        // The mask dialog is visible exactly while the result is LoadingResult.
        val loginUiState = value as LoginUiState
        val loginFragment = self as LoginFragment
        setVisible(loginFragment.maskDialog, loginUiState.result is LoadingResult)
        val result = loginUiState.result
        if (result is SuccessResult) {
          AppHelper.restartApp(loginFragment.requireContext())
        } else if (result is ErrorResult) {
          val errorResult = loginUiState.result as ErrorResult
          val errorHttpCode = errorResult.errorHttpCode
          var title = loginFragment.getString(R.string.login_dialog_title)
          var errorMessage = errorResult.errorMessage
          if (errorMessage == null || errorMessage.length == 0) {
            errorMessage = loginFragment.resources.getString(R.string.something_went_wrong)
          }
          val errorBody = errorResult.errorBody
          var directions: NavDirections?
          if (errorHttpCode == null || errorHttpCode != 423) {
            directions = null
          } else {
            // A malformed body makes decodeFromString throw out of emit; an empty body gives no
            // response.
            val resp: Auth2FResp? = if (errorBody != null && errorBody.length != 0) {
              Json { ignoreUnknownKeys = true }.decodeFromString(Auth2FResp.serializer(), errorBody)
            } else {
              null
            }
            val username = loginFragment.viewModel.username.value
            val password = loginFragment.viewModel.password.value
            // With no response or no email this passes the text "null".
            val email = (resp?.email).toString()
            directions = LoginToEmailDirections(username, password, email)
          }
          // For 428 the phone step is checked after the question step, so it wins when the body
          // has both; with neither, the dialog is shown.
          if (errorHttpCode != null && errorHttpCode == 428) {
            val resp: Auth2FResp? = if (errorBody != null && errorBody.length != 0) {
              Json { ignoreUnknownKeys = true }.decodeFromString(Auth2FResp.serializer(), errorBody)
            } else {
              null
            }
            if (resp?.question != null) {
              val username = loginFragment.viewModel.username.value
              val password = loginFragment.viewModel.password.value
              val question = resp.question.toString()
              val tfaId = resp.tfaId.toString()
              directions = LoginToQuestionDirections(username, password, question, tfaId)
            }
            if (resp?.phone != null) {
              val username = loginFragment.viewModel.username.value
              val password = loginFragment.viewModel.password.value
              val phone = resp.phone.toString()
              directions = LoginToPhoneDirections(username, password, phone)
            }
          }
          // 429 sets no directions, so its replacement title and message always reach the dialog.
          if (errorHttpCode != null && errorHttpCode == 429) {
            title = loginFragment.getString(R.string.login_dialog_title2)
            errorMessage = loginFragment.getString(R.string.login_dialog_message2)
          }
          // Navigation replaces the dialog; the dialog appears only when no step was chosen.
          if (directions != null) {
            loginFragment.findNavController().navigateSafe(directions)
          } else {
            loginFragment.dialog.setTitle(title)
            loginFragment.dialog.setMessage(errorMessage)
            setVisible(loginFragment.dialog, true)
          }
        }
      }
      7 -> {
        val loginEmailUiState = value as LoginEmailUiState
        val loginEmailFragment = self as LoginEmailFragment
        setVisible(loginEmailFragment.maskDialog, loginEmailUiState.isSigning)
        // Signing in takes precedence; no error or email state is shown afterwards.
        if (loginEmailUiState.isSignedIn) {
          loginEmailFragment.emailDialog.dismiss()
          AppHelper.restartApp(loginEmailFragment.requireContext())
        } else {
          // A sign error is shown even while one of the email branches below also runs.
          if (loginEmailUiState.signError != null) {
            val signError = loginEmailUiState.signError
            showError(loginEmailFragment, signError ?: "")
          }
          // Sending beats sent, which beats a send error; only one of the three is applied per
          // state.
          if (loginEmailUiState.isEmailSending) {
            loginEmailFragment.emailDialog.setTitle(R.string.login_email_send_dialog_title)
            loginEmailFragment.emailDialog.setMessage(loginEmailFragment.resources.getString(R.string.login_email_send_dialog_message))
            if (!loginEmailFragment.emailDialog.isShowing) {
              loginEmailFragment.emailDialog.show()
            }
            // Hides the positive button (BUTTON_POSITIVE, View.GONE) so the dialog cannot be
            // confirmed while sending.
            loginEmailFragment.emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
          } else if (loginEmailUiState.hasEmailSent) {
            loginEmailFragment.emailDialog.dismiss()
            showMessage(loginEmailFragment, R.string.login_email_emailhasbeensent)
          } else if (loginEmailUiState.sendEmailError != null) {
            val sendEmailError = loginEmailUiState.sendEmailError
            val message = if (sendEmailError == null || sendEmailError.length == 0) {
              loginEmailFragment.getString(R.string.something_went_wrong)
            } else {
              sendEmailError
            }
            loginEmailFragment.emailDialog.setTitle(R.string.login_email_send_dialog_title2)
            loginEmailFragment.emailDialog.setMessage(message)
            loginEmailFragment.emailDialog.show()
            // Shows the positive button again (View.VISIBLE) so the error can be acknowledged.
            loginEmailFragment.emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.VISIBLE
          }
        }
      }
      8 -> {
        setLoading(value as Boolean)
      }
      9 -> {
        setLoading(value as Boolean)
      }
      10 -> {
        val loginQuestionUiState = value as LoginQuestionUiState
        val loginQuestionFragment = self as LoginQuestionFragment
        setVisible(loginQuestionFragment.maskDialog, loginQuestionUiState.isLoggingIn)
        val message = loginQuestionUiState.message
        if (message != null) {
          showError(loginQuestionFragment, message.text(loginQuestionFragment.requireContext()))
        }
        if (loginQuestionUiState.isSuccess) {
          AppHelper.restartApp(loginQuestionFragment.requireContext())
        }
      }
      11 -> {
        val answer = value as String
        val flow = (self as LoginQuestionViewModel).uiState
        // Compare-and-set loop: if another writer changes the state between read and write, it
        // retries on the new value.
        while (true) {
          val oldState = flow.value
          // An empty answer is invalid; any input clears the previous message.
          val newState = oldState.copy(isAnswerValid = answer.length > 0, message = null)
          if (flow.compareAndSet(oldState, newState)) {
            break
          }
        }
      }
      12 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      13 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      14 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      15 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      16 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      17 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      18 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      19 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      20 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      21 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      22 -> {
        val baseSearchFragmentBinding = (self as BaseSearchFragment<*>).binding
        if (baseSearchFragmentBinding != null) {
          val recyclerView = baseSearchFragmentBinding.recyclerView
          if (recyclerView != null) {
            recyclerView.scrollToPosition(0)
          }
        }
      }
      23 -> {
        val uploadUiState = value as UploadUiState
        val uploadFileDialogFragment = self as UploadFileDialogFragment
        val dialog: Dialog? = uploadFileDialogFragment.dialog
        // The dialog is null before it is created or after it is gone; every view update is then
        // skipped.
        val progressBar: ProgressBar? = if (dialog != null) dialog.findViewById(R.id.progressIndicator) else null
        if (progressBar != null) {
          progressBar.max = 100
        }
        if (progressBar != null) {
          progressBar.progress = uploadUiState.progress
        }
        val dialog2: Dialog? = uploadFileDialogFragment.dialog
        val textView: TextView? = if (dialog2 != null) dialog2.findViewById(R.id.label1) else null
        if (textView != null) {
          // Progress is a percentage out of 100, e.g. 42 shows "42%" and "42/100".
          textView.text = "${uploadUiState.progress}%"
        }
        val dialog3: Dialog? = uploadFileDialogFragment.dialog
        val textView2: TextView? = if (dialog3 != null) dialog3.findViewById(R.id.label2) else null
        if (textView2 != null) {
          textView2.text = "${uploadUiState.progress}/100"
        }
        val attachment = uploadUiState.attachment
        // Idle and loading results only update progress; success or error hands the outcome to
        // sendResult.
        if (attachment is SuccessResult) {
          uploadFileDialogFragment.sendResult(uploadUiState.attachment.data, null)
        } else if (attachment is ErrorResult) {
          uploadFileDialogFragment.sendResult(null, uploadUiState.attachment.errorMessage)
        }
      }
      24 -> {
        val result = value as Result<Attachment>
        val flow = (self as UploadViewModel).uiState
        while (true) {
          val oldState = flow.value
          // Replaces only the attachment, retrying if the state changed concurrently.
          if (flow.compareAndSet(oldState, oldState.copy(attachment = result))) {
            break
          }
        }
      }
      25 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      26 -> {
        collector.handleSocketEvent(value as SocketResp)
      }
      27 -> {
        val homeUiState = value as HomeUiState
        (self as HomeFragment).adapter.submitList(homeUiState.menuItems)
      }
      28 -> {
        collector.applyIndex((value as Number).toInt())
      }
      else -> {
        // Every kind not listed above lands here and expects a list of attachments.
        val attachments = value as List<*>
        val messageInputFragment = self as MessageInputFragment
        val messageInputFragmentBinding = messageInputFragment.binding
        if (messageInputFragmentBinding != null) {
          val editText = messageInputFragmentBinding.messageInput
          if (editText != null) {
            val editable = editText.text
            if (editable != null) {
              StringUtil.insertAttachments(messageInputFragment.requireContext(), editable, attachments)
            }
          }
        }
      }
    }
  }

  /**
   * Stores a count in the view model state with the same retry-on-conflict update.
   */
  suspend fun applyIndex(index: Int) {
    val self = target
    when (kind) {
      5 -> {
        val flow = (self as MainViewModel).uiState
        while (true) {
          val old = flow.value
          val copy = old.copy(unreadCount = index)
          if (flow.compareAndSet(old, copy)) {
            break
          }
        }
      }
      else -> {
        val flow = (self as HomeViewModel).uiState
        while (true) {
          val oldState = flow.value
          // Edits a copy, so the list in the old state stays unchanged for the compare-and-set.
          val currentMenuItems = oldState.menuItems.toMutableList()
          // Only the third menu item carries the count; with fewer than three items the list is
          // left as is but the count is still stored.
          if (currentMenuItems.size > 2) {
            val item = currentMenuItems[2]
            currentMenuItems[2] = HomeMenuItem(item.id, item.title, item.icon, item.destination, item.navDeepLinkRequest, index)
          }
          if (flow.compareAndSet(oldState, oldState.copy(currentMenuItems, index))) {
            break
          }
        }
      }
    }
  }

  suspend fun handleSocketEvent(socketResp: SocketResp) {
    val self = target
    when (kind) {
      4 -> {
        Log.d("BaseActivity", "TYPE_MESSAGE_INCOMING")
        val prefStore = (self as BaseActivity).playCoreClient
        // Writes the counter through the DataStore edit transaction.
        @Suppress("UNCHECKED_CAST")
        (prefStore.preferences as androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>).edit(IncrementCounterCoroutine(5, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
      }
      12 -> {
        val chatsViewModel = self as ChatsFragment
        if (socketResp.type in SocketService.chatEvents) {
          // Deleted or closed chats reload the whole list and return, skipping the chat-specific
          // handling below.
          if (socketResp.type == "chatDeleted" || socketResp.type == "chatClosed") {
            chatsViewModel.adapter.refresh()
            return
          }
          val payload = socketResp.payload
          var chatIds: List<Int> = emptyList()
          if (payload != null && payload is JsonObject) {
            val ids = payload["ids"]
            if (ids is JsonArray) {
              try {
                // Non-integer ids are dropped, e.g. [3, "x", 7] gives [3, 7]; an empty list still
                // launches the job.
                chatIds = ids
                  .filter { it.jsonPrimitive.intOrNull != null }
                  .map { it.jsonPrimitive.int }
              } catch (e: Exception) {
                // Malformed ids keep the empty list
              }
            }
          }
          val viewModel = chatsViewModel.viewModel
          viewModel.viewModelScope.launch(block = ForEachChatIdJob(chatIds, viewModel))
        }
        // Checked independently, so a type in both sets is handled twice.
        if (socketResp.type in SocketService.messageEvents) {
          val payload2 = socketResp.payload
          val num: Int? = if (payload2 != null && payload2 is JsonObject) {
            try {
              val chatId = payload2["chatId"]
              // A missing or non-integer chatId skips the update.
              if (chatId != null) chatId.jsonPrimitive.intOrNull else null
            } catch (e2: Exception) {
              null
            }
          } else {
            null
          }
          if (num != null) {
            val viewModel = chatsViewModel.viewModel
            val chatIds = listOf(num)
            viewModel.viewModelScope.launch(block = ForEachChatIdJob(chatIds, viewModel))
          }
        }
      }
      13 -> {
        val chatMessagesFragment = self as ChatMessagesFragment
        // In search mode the list is left untouched so search results are not replaced.
        if (chatMessagesFragment.viewModel.searchQuery.value.isNullOrEmpty()) {
          chatMessagesFragment.adapter.refresh()
        }
      }
      14 -> (self as ContactsFragment).adapter.refresh()
      15 -> (self as BlockedListFragment).adapter.refresh()
      16 -> (self as ContactListFragment).adapter.refresh()
      17 -> (self as NotesFragment).getAdapter().refresh()
      18 -> (self as SelectContactsFragment).adapter.refresh()
      19 -> (self as UnsubsListFragment).adapter.refresh()
      20 -> (self as ListsFragment).adapter.refresh()
      21 -> (self as ListContactsFragment).getAdapter().refresh()
      25 -> (self as CustomFieldsFragment).adapter.refresh()
      else -> (self as ChooseFieldDialog).adapter.refresh()
    }
  }

  /**
   * Sets the loading flag and resets both results to IdleResult in the same update.
   */
  fun setLoading(loading: Boolean) {
    val self = target
    when (kind) {
      8 -> {
        val flow = (self as LoginViewModel).uiState
        while (true) {
          val oldState = flow.value
          val newState = oldState.copy(IdleResult(), IdleResult(), loading)
          if (flow.compareAndSet(oldState, newState)) {
            break
          }
        }
      }
      else -> {
        val flow = (self as LoginPhoneViewModel).uiState
        while (true) {
          val oldState = flow.value
          val newState = oldState.copy(IdleResult(), IdleResult(), loading)
          if (flow.compareAndSet(oldState, newState)) {
            break
          }
        }
      }
    }
  }
}
