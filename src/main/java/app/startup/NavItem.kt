package app.startup

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import obbefen.com.textmagicmessenger.R

/**
 * The drawer's entries. An entry opens its screen with [layout] (a global action of the main
 * graph) or, without one, with the deep link [destination]; [labelRes] is the label of the
 * destination, by which the drawer marks the screen that is showing.
 */
enum class NavItem(
    @JvmField val titleRes: Int,
    @JvmField val iconRes: Int,
    @JvmField val layout: NavDirections?,
    @JvmField val destination: NavDeepLinkRequest?,
) {
    HOME(R.string.home_title, R.drawable.ic_home_24, null, null),
    CHATS(R.string.chats_title, R.drawable.ic_chats_24, ActionOnlyNavDirections(R.id.to_chats), null),
    CONTACTS(R.string.contacts_title, R.drawable.ic_person_24, null, deepLink("com.obbefen.app://contacts_lists/contacts_pager_fragment?page=1")),
    HISTORY(R.string.history_title, R.drawable.ic_history_24, ActionOnlyNavDirections(R.id.to_history), null),
    SCHEDULED(R.string.messages_scheduled, R.drawable.ic_scheduled_24, ActionOnlyNavDirections(R.id.to_scheduled), null),
    TEMPLATES(R.string.templates_title, R.drawable.ic_templates_24, ActionOnlyNavDirections(R.id.to_templates), null),
    SETTINGS(R.string.settings_title, R.drawable.ic_settings_24, ActionOnlyNavDirections(R.id.to_settings), null),
    HELP(R.string.help_title, R.drawable.ic_help_24, ActionOnlyNavDirections(R.id.to_help), null);

    @JvmField
    val labelRes: Int = titleRes

    /** The row's key in the drawer's diff (ItemDiffCallback kind 0). */
    @JvmField
    val id: Int = ordinal

    companion object
}

private fun deepLink(uri: String): NavDeepLinkRequest = NavDeepLinkRequest.Builder.fromUri(Uri.parse(uri)).build()
