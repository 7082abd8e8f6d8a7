/*
 * Server callback that stores an id given at construction and passes it, with the response model,
 * to a two-argument success method.
 */
package obbefen.com.textmagicmessenger.interfaces;

import obbefen.com.textmagicmessenger.net.ServerCallback;

public abstract class ByIdServerCallback<T> implements ServerCallback<T> {

    private final Integer nextLastId;

    public ByIdServerCallback(Integer nextLastId) {
        this.nextLastId = nextLastId;
    }

    public abstract void onSuccess(Integer nextLastId, T data);

    /**
     * Adapts the one-argument success call to the id-aware overload, using the stored id.
     */
    @Override
    public void onSuccess(T model) {
        onSuccess(nextLastId, model);
    }

}
