/*
 * Receives acceptance of a notification dialog with a fragment id, or cancellation.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface NotificationDialogListener {

	void onAccepted(int fragmentId);

	void onCanceled();
}
