package app.newchat

import com.obbefen.app.core.entity.CustomField

/**
 * The new-chat screen's state as SuspendingStepDispatcher stage 24 reads it: the custom fields the
 * composer offers (stage 12 turns such a list into "{name}" placeholders).
 */
class NewChatState(val fields: List<CustomField>)
