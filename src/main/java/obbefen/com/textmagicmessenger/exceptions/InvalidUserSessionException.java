package obbefen.com.textmagicmessenger.exceptions;

/**
 * Thrown when the user session is invalid. Unchecked: SessionModule throws it from getters that
 * do not declare it.
 */
public class InvalidUserSessionException extends RuntimeException {

    /**
     * The message is fixed. No cause or detail can be passed.
     */
    public InvalidUserSessionException() {
        super("User session is invalid");
    }
}
