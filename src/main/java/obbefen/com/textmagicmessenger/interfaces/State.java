/*
 * Generic three-way state: enabled, disabled, or undefined.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum State {
    ENABLED,
    DISABLED,
    UNDEFINED
}
