/*
 * Receives submitted text, cancellation, and each text change together with its dialog.
 */
package obbefen.com.textmagicmessenger.interfaces;

import androidx.appcompat.app.AlertDialog;

public interface InputDialogCallback {
    void onTextSubmitted(String text);

    void onCanceled();

    void onTextChanged(AlertDialog dialog, String text);
}
