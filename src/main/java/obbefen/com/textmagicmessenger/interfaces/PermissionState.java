/*
 * Permission outcome: accepted, denied, or still pending an answer.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum PermissionState {
    ACCEPTED, DENIED, PENDING
}
