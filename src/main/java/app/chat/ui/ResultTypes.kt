package app.chat.ui

/** The result the chat screen's jobs hand to their callbacks (any data). */
typealias Result = com.obbefen.app.core.entity.Result<*>
