/*
 * Abstract unchecked base exception for the JSON code, built from a message, a message and cause,
 * or a cause alone.
 */
package json.tree;

public abstract class JsonRuntimeException extends RuntimeException {
    public JsonRuntimeException(String str) {
        super(str);
    }

    public JsonRuntimeException(String str, Throwable th) {
        super(str, th);
    }

    public JsonRuntimeException(Throwable th) {
        super(th);
    }
}
