package app.chat.messages

/** The result the message jobs hand to their callbacks (any data). */
typealias Result = com.obbefen.app.core.entity.Result<*>
