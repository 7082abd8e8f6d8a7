/*
 * Connectivity states; Undefined is the initial value before any connectivity check.
 */
package obbefen.com.textmagicmessenger.net;

public enum NetworkState {
    Connected,
    Disconnected,
    Undefined;
}
