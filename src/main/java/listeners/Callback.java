/*
 * Single-method listener that receives a CallbackEvent when a task completes.
 */
package listeners;

public interface Callback {
    void onComplete(CallbackEvent task);
}
