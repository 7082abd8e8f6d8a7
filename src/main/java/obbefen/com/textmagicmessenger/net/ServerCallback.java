/*
 * Receives a load's start, its list result, or an error message and code.
 */
package obbefen.com.textmagicmessenger.net;

public interface ServerCallback<T> {
    public void onStartLoading();
    public void onSuccess(T result);
    public void onError(String message, int errorCode);
}
