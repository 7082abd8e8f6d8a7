/*
 * Three-valued blocked status, with Undefined besides Blocked and UnBlocked.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum BlockedState{
    Blocked, UnBlocked, Undefined
}
