package obbefen.com.textmagicmessenger.exceptions;

/**
 * Thrown when the user session is invalid.
 */
public class InvalidUserSessionException extends Exception {

    /**
     * The message is fixed. No cause or detail can be passed.
     */
    public InvalidUserSessionException() {
        super("User session is invalid");
    }
}
