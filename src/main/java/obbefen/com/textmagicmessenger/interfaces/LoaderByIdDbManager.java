/*
 * Database callback bound to one id that forwards a query result, with that id, to a
 * ByIdDbCallback, but only while it is loading and not cancelled. Call applyStartLoading before
 * issuing the query. onResult then delivers once and clears the loading flag, so a second result
 * is only logged. cancelQuery sets the cancelled flag and drops the target callback, so a result
 * that arrives afterwards is logged and discarded. A later applyStartLoading clears the cancel
 * flag but does not restore the callback; setByIdDbCallback must supply it again.
 */
package obbefen.com.textmagicmessenger.interfaces;

import android.util.Log;

import obbefen.com.textmagicmessenger.db.DbCallback;

public class LoaderByIdDbManager<Type> implements DbCallback<Type> {

    private final Integer lastId;

    private volatile boolean isCanceled = false;
    private volatile boolean isLoading = false;

    private ByIdDbCallback<Type> byIdDbCallback;

    public LoaderByIdDbManager(Integer lastId, ByIdDbCallback<Type> byIdDbCallback) {
        this.lastId = lastId;
        this.byIdDbCallback = byIdDbCallback;
    }

    public void applyStartLoading() {
        this.isCanceled = false;
        this.isLoading = true;
    }

    /*
     * Query finished. Result is passed here.
     *
     * @param data The result of the query.
     */
    @Override
    public void onResult(Type data) {
        if(!isCanceled) {
            if(isLoading){
                this.isLoading = false;
                // Copied to a local so the null check and the call use the same reference even if
                // cancelQuery clears the field meanwhile.
                ByIdDbCallback<Type> byIdDbCallback = this.byIdDbCallback;
                if(byIdDbCallback != null) {
                    byIdDbCallback.onDataQueried(lastId, data);
                }
            } else {
                Log.w("LoaderByIdDbManager", "manager is not in loading state");
            }
        } else {
            Log.i("LoaderByIdDbManager", "results was canceled");
        }
    }

    public void cancelQuery() {
        this.isCanceled = true;
        this.byIdDbCallback = null;
    }

    public Integer getLastId() {
        return lastId;
    }

    public ByIdDbCallback<Type> getByIdDbCallback() {
        return byIdDbCallback;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setByIdDbCallback(ByIdDbCallback<Type> byIdDbCallback) {
        this.byIdDbCallback = byIdDbCallback;
    }
}
