package obbefen.com.textmagicmessenger.exceptions;

/**
 * Thrown when data is not yet cached
 */
public class NotReadyDataException extends Exception {

    /**
     * The message is fixed. No cause or detail can be passed.
     */
    public NotReadyDataException() {
        super("Data not cached");
    }
}
