package obbefen.com.textmagicmessenger.core.entity;

/**
 * A load's state for the screens: loading, done with its data, or failed with its error.
 */
public class Result<T> {

    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    public final T data;

    public final Status status;

    public final Throwable error;

    public Result(T data, Status status) {
        this(data, status, null);
    }

    public Result(T data, Status status, Throwable error) {
        this.data = data;
        this.status = status;
        this.error = error;
    }
}
