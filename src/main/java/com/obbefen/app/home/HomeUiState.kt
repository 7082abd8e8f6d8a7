package com.obbefen.app.home

import app.home.HomeMenuItem

/** The home dashboard: its tiles, and the unread total the chats tile shows. */
data class HomeUiState(
    val menuItems: List<HomeMenuItem>,
    val unreadCount: Int = 0,
)
