/*
 * Reacts to a tapped message and to the choice made in its context menu. With menuType 0 the tap
 * goes straight to the fragment's onItemClick. Any other menuType stores the item and its view
 * holder on the fragment, builds a list of actions that fits the kind of message, and opens a
 * context menu. The menu's answer later comes back through onRequest, which reads the chosen
 * action id from the bundle and acts on the stored item. That is why handleItem must run before
 * onRequest.
 */
package app.chat.messages

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.auth2.SelectionMode
import app.list.ViewHolderBase
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.chat.messages.ContextMenus as AppContainer
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import obbefen.com.textmagicmessenger.R

class MessageMenuHandler(
    private val fragment: ChatMessagesFragment,
    private val menuType: Int
) : (ItemState, ViewHolderBase) -> Unit {
    fun handleItem(item: ItemState, holder: ViewHolderBase) {
        when (this.menuType) {
            0 -> {
                this.fragment.onItemClick.invoke(item, holder)
            }
            else -> {
                // onRequest reads these two fields when the menu answer arrives, so they must be
                // stored before the menu opens.
                this.fragment.messageItem = item
                this.fragment.holder = holder
                // Thread headers, media and files get only select and delete. An image with a
                // non-empty label gets all five actions, while an image with an empty label gets
                // only select, view and delete. Any other message gets all five.
                val actions = if (
                    (item.isThreadHeader || item.isMedia || item.isFile)
                ) {
                    listOf(
                        ChatMessageAction.SELECT,
                        ChatMessageAction.DELETE
                    )
                } else {
                    if (item.isImage && (item.label.length > 0)) {
                        listOf(
                            ChatMessageAction.SELECT,
                            ChatMessageAction.VIEW,
                            ChatMessageAction.COPY,
                            ChatMessageAction.SAVE,
                            ChatMessageAction.DELETE
                        )
                    } else {
                        if ((item.isImage)) {
                            listOf(
                                ChatMessageAction.SELECT,
                                ChatMessageAction.VIEW,
                                ChatMessageAction.DELETE
                            )
                        } else {
                            listOf(
                                ChatMessageAction.SELECT,
                                ChatMessageAction.VIEW,
                                ChatMessageAction.COPY,
                                ChatMessageAction.SAVE,
                                ChatMessageAction.DELETE
                            )
                        }
                    }
                }

                // The labels, icons and ids come from the same action list in the same order, so
                // entry i in each list describes the same action. The chosen id is returned in the
                // result bundle.
                AppContainer.showContextMenu(
                    this.fragment.parentFragmentManager,
                    this.fragment.getString(R.string.chats_message_options),
                    null,
                    actions.map { action ->
                        this.fragment.getString(action.labelRes)
                    },
                    actions.map { action ->
                        action.iconValue
                    },
                    actions.map { action ->
                        action.idValue
                    },
                    null
                )
            }
        }
    }

    public fun onRequest(requestKey: String, bundle: Bundle) {
        if ((requestKey == "ContextMenuDialog")) {
            if ((this.fragment.messageItem != null || this.fragment.holder != null)) {
                // A missing extra gives -1. Any id that matches no action's idValue ends the call
                // with no effect.
                val actionId = bundle.getInt("extra_data", -1)

                val action = ChatMessageAction.values()
                    .find { action -> action.idValue == actionId } ?: return

                // The branches follow the enum's declaration order. Reordering ChatMessageAction
                // changes which branch runs for each menu entry.
                when (action.ordinal) {
                    0 -> {
                        val adapter = this.fragment.messagesAdapter
                        val chatMessages = this.fragment.messageItem!!
                        val holder = this.fragment.holder!!
                        val position = holder.getPosition()

                        // Selection mode is turned on before the toggle, so the long-pressed
                        // message becomes the first one selected.
                        adapter.selectable.setSelectionMode(SelectionMode.ON)
                        adapter.toggleSelection(
                            position,
                            chatMessages
                        )
                    }

                    1 -> {
                        val messageItem = this.fragment.messageItem!!
                        val item = messageItem.item
                        val messageId = item.id
                        val messageItemInner = this.fragment.messageItem!!.item
                        val reply = messageItemInner.isIncoming

                        // The deep link passes the message id and whether it was incoming as
                        // is_reply.
                        val uri = Uri.parse("com.obbefen.app://messages/message_details")
                            .buildUpon().appendQueryParameter(
                                "message_id",
                                messageId.toString()
                            ).appendQueryParameter("is_reply", reply.toString()).build()
                        this.fragment.findNavController().navigate(uri)
                    }

                    2 -> {
                        val context = this.fragment.requireContext()
                        val messageItem = this.fragment.messageItem!!
                        // The message label is used both as the clip's description and as the
                        // copied text.
                        val systemService = context.getSystemService("clipboard") as ClipboardManager
                        val plainText = messageItem.label
                        val text = plainText
                        systemService.setPrimaryClip(ClipData.newPlainText(plainText, text))
                        this.fragment.showToast(R.string.copied)
                    }

                    3 -> {
                        val messageItem = this.fragment.messageItem!!
                        val item = messageItem.item
                        val messageId = item.id
                        val messageItemInner = this.fragment.messageItem!!.item
                        val reply = messageItemInner.isIncoming

                        // This uses the same two query parameters as the details link but opens
                        // template creation.
                        val uri = Uri.parse("com.obbefen.app://templates/edit/create_template_fragment").buildUpon()
                            .appendQueryParameter(
                                "message_id",
                                messageId.toString()
                            ).appendQueryParameter("is_reply", reply.toString()).build()
                        this.fragment.findNavController().navigate(uri)

                    }

                    4 -> {
                        val requireContext = this.fragment.requireContext()
                        val materialAlertDialogBuilder = AlertDialogBuilder(requireContext, 0)
                        // Quantity 1 selects the singular form, since the menu acts on one
                        // message.
                        materialAlertDialogBuilder.setTitle(R.string.delete_confirmation)

                        val resources = requireContext.resources
                        materialAlertDialogBuilder.setMessage(
                            resources.getQuantityString(
                                R.plurals.delete_message_confirmation,
                                1
                            )
                        )
                        materialAlertDialogBuilder.setNegativeButton(R.string.cancel, null)
                        // Only the positive button deletes, through the fragment's deleteSelected.
                        // Cancel just closes the dialog.
                        materialAlertDialogBuilder.setPositiveButton(R.string.delete) { _, _ ->
                            this.fragment.deleteSelected()
                        }
                        materialAlertDialogBuilder.create().show()
                    }
                }
            } else return
        }
    }

    /**
     * Delegating here lets the handler be passed wherever an (ItemState, ViewHolderBase) function
     * is expected.
     */
    override fun invoke(chatMessages: ItemState, itemView: ViewHolderBase) {
        handleItem(chatMessages, itemView)
    }
}
