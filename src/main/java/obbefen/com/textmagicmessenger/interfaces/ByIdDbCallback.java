package obbefen.com.textmagicmessenger.interfaces;

/**
 * LoaderByIdDbManager passes its own lastId here together with the result.
 */
public abstract class ByIdDbCallback<Type> {

    /**
     * The query was finished, result is sent here.
     *
     * @param lastId The id the query was made for.
     * @param data The result of the query.
     */
    public abstract void onDataQueried(Integer lastId, Type data);
}
