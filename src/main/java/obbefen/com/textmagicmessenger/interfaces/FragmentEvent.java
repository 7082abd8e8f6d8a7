/*
 * Kinds of change a fragment reports: title, menu item, mode, toolbar scrolling.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum FragmentEvent {
	NOTIFY_TITLE, NOTIFY_MENU_ITEM, CHANGED_MODE, ENABLE_TOOLBAR_SCROLL, DISABLE_TOOLBAR_SCROLL
}
