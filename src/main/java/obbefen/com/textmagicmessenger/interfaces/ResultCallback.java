/*
 * Generic single-method callback that delivers one typed result.
 */
package obbefen.com.textmagicmessenger.interfaces;

public interface ResultCallback<T>{
    void onResult(T data);
}
