package obbefen.com.textmagicmessenger.interfaces;

import androidx.appcompat.app.b_2;

public interface InputDialogCallback {
    void onTextSubmitted(String text);

    void onCanceled();

    /**
     * Receives the dialog instance together with each text change.
     */
    void onTextChanged(b_2 dialog, String text);
}
