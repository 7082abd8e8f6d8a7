/*
 * Receives a dialog result with receiver code, result code and typed data.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface DialogResultCallback <T>{
    void onResult(int receiverCode, int resultCode, T data);
}
