/*
 * Database callback that tracks whether a load is in flight, plus paging options the caller stores
 * and reads back. Callers call setDataLoading before starting a query; onResult clears the flag
 * and then forwards the data to onDataLoaded, so subclasses already see isDataLoading as false
 * inside that method. The current page, erase-previous-data and load-from-server-as-needed values
 * are plain stored settings that this class never reads itself.
 */
package obbefen.com.textmagicmessenger.interfaces;

import obbefen.com.textmagicmessenger.db.DbCallback;

public abstract class DbPageStateCallback<Type> implements DbCallback<Type> {


    private Boolean isLoading = false;

    /**
    *  Data begin loading.
    * */
    public final void setDataLoading(){
        isLoading = true;
    }

    /**
     *  Data loaded.
     * */
    @Override
    public void onResult(Type data){
        // Cleared before forwarding, so a new load started from inside onDataLoaded keeps its
        // loading flag set.
        isLoading = false;
        onDataLoaded(data);
    }

    /**
     * Data loaded.
     * */
    public abstract void onDataLoaded(Type data);

    /**
    * Is data current loading or not
    * */
    public final Boolean isDataLoading(){
        return isLoading;
    }

    private int currentPage;
    private Boolean isErasePreviousData = false;

    public int getCurrentPage() {
        return currentPage;
    }

    public Boolean isErasePreviousData() {
        return isErasePreviousData;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setIsErasePreviousData(Boolean erasePreviousData) {
        isErasePreviousData = erasePreviousData;
    }

    public void setNotErasePreviousData(){
        isErasePreviousData = false;
    }

    private Boolean isLoadDataFromServerAsNeed = false;

    public void setLoadDataFromServerAsNeed(Boolean isLoadDataFromServerAsNeed) {
        this.isLoadDataFromServerAsNeed = isLoadDataFromServerAsNeed;
    }

    public Boolean isLoadDataFromServerAsNeed() {
        return isLoadDataFromServerAsNeed;
    }
}
