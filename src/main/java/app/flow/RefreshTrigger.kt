package app.flow

/** The bulk details' name for the socket event filter (kind 11: the message events). */
typealias RefreshTrigger = SocketEventFlow
