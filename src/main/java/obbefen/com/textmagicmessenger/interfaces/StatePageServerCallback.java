/*
 * Paged server callback that keeps a loading flag in step with the request lifecycle and then
 * hands off to subclass hooks. onStartLoading sets the flag before onStartLoad runs. onError and
 * onSuccess clear it before onErrorLoad or onSuccessLoad runs, so the hooks see the finished
 * state. The erase-previous-data and cancelled flags are stored for callers and are not read by
 * this class.
 */
package obbefen.com.textmagicmessenger.interfaces;

import obbefen.com.textmagicmessenger.net.PageServerCallback;

public abstract class StatePageServerCallback<T> extends PageServerCallback<T> {

    /**
     * Volatile, so a write on one thread is visible to reads on another.
     */
    private volatile Boolean isErasePreviousData = false;

    public Boolean isErasePreviousData() {

        return isErasePreviousData;
    }

    public void setErasePreviousData(Boolean erasePreviousData) {
        isErasePreviousData = erasePreviousData;
    }

    private volatile Boolean isCanceled = false;

    public Boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(Boolean isCanceledLoad) {
        isCanceled = isCanceledLoad;
    }


    private volatile Boolean isDataLoading = false;

    public Boolean getDataLoading() {
        return isDataLoading;
    }

    public void setDataLoading(Boolean isDataLoading) {
        this.isDataLoading = isDataLoading;
    }

    public abstract void onStartLoad();

    public abstract void onErrorLoad(String errorMessage, int status);

    public abstract void onSuccessLoad(T model);

    @Override
    public void onStartLoading() {
        isDataLoading = true;
        onStartLoad();
    }

    @Override
    public void onError(String message, int status) {
        isDataLoading = false;
        onErrorLoad(message, status);
    }

    @Override
    public void onSuccess(T model) {
        isDataLoading = false;
        onSuccessLoad(model);
    }


}
