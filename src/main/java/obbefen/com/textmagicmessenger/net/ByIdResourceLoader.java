/*
 * Loads pages of history messages from an id-paginated resource on a background AsyncTask and
 * reports them to a server callback on the main thread. Each public load method checks and sets
 * the loading flag, picks a mode and hands a new AsyncContentLoader to launchAsyncTaskWorker,
 * which starts it from the main looper. doInBackground reads pages according to the mode and wraps
 * the list, or an error, in a ListResponseWrapper. onPostExecute passes that wrapper to
 * postExecuteBehavior, which clears the flag and routes it to onSuccess or onError. A load is
 * refused while the flag is set, and releaseData drops the resource and callback and cancels the
 * running task.
 */
package obbefen.com.textmagicmessenger.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.IdPaginationListResource;
import com.obbefen.sdk.resource.instance.TMHistoryMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.interfaces.ByIdServerCallback;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class ByIdResourceLoader<K extends RestClient> {
    private final static String LOG_TAG = "ByIdResourceLoader";
    /**
     * Set to null by releaseData; doInBackground copies it to a local before use, so a release
     * during a load cannot null it mid-read.
     */
    private volatile IdPaginationListResource<TMHistoryMessage, K> resource = null;
    /**
     * The most recently launched task, used by cancelAsyncTask and releaseData.
     */
    private volatile ByIdResourceLoader<K>.AsyncContentLoader asyncTask;
    private volatile ByIdServerCallback<List<TMHistoryMessage>> serverCallback = null;
    /**
     * Delivers abortRequest's result on the main thread.
     */
    private final Handler cancelHandler = new Handler(Looper.getMainLooper());

    /**
     * isDataLoading blocks a second load while one runs; isReleased is only ever set, by
     * releaseData.
     */
    private boolean isDataLoading, isReleased;
    /**
     * Direction used by LOAD_TO_SOME_ID to decide when the target id has been passed; only
     * reloadToSomeId sets it.
     */
    private volatile DbOrder order;

    public ByIdResourceLoader(IdPaginationListResource<TMHistoryMessage, K> resource, ByIdServerCallback<List<TMHistoryMessage>> serverCallback) {
        this.resource = resource;
        this.serverCallback = serverCallback;
    }

    /**
     * With no callback, results are dropped until setServerCallback is called.
     */
    public ByIdResourceLoader(IdPaginationListResource<TMHistoryMessage, K> resource){
        this.resource = resource;
    }

    /**
     * Appends every remaining item to sequence and returns true only if at least one was added.
     * For example, a 3-item iterator takes size 0 to 3 and returns true, while a null or empty
     * iterator returns false; LOAD_SOME_COUNT uses false as a stop signal.
     */
    private boolean fillListByIterator(List<TMHistoryMessage> sequence, Iterator<TMHistoryMessage> iterator){
        boolean isChanged;
        isChanged = false;
        if (iterator!=null){
            int presize = sequence.size();
            while (iterator.hasNext()) {
                TMHistoryMessage data = iterator.next();
                sequence.add(data);
            }
            if (presize!=sequence.size()){
                isChanged = true;
            }
        }
        return isChanged;
    }

    /**
     * Records the task first so it can be cancelled even before it starts, then runs the launcher
     * on the main thread, posting it there when called from another thread, because AsyncTask
     * execution is started from the UI thread.
     */
    private void launchAsyncTaskWorker(final ByIdResourceLoader<K>.AsyncContentLoader asyncContentLoader){
        asyncTask = asyncContentLoader;
        Runnable launcher = new Runnable() {
            @Override
            public void run() {
                try {
                    asyncContentLoader.executeOnExecutor(AppUtil.getApiPagesCallExecutorService());
                }catch (RejectedExecutionException ree){
                    Log.e(LOG_TAG, "Cannot launch async task");
                    postExecuteBehavior(new ListResponseWrapper<TMHistoryMessage>(new ArrayList<TMHistoryMessage>(), App.getContext().getString(R.string.could_not_connect_to_server), 0x7ffffffe), false);
                }
            }
        };
        Looper mainLooper = Looper.getMainLooper();
        if (!mainLooper.equals(Looper.myLooper())){
            new Handler(mainLooper).post(launcher);
        }else{
            launcher.run();
        }
    }
    /**
     * A result counts as success only when it has no server message and status code 0; anything
     * else goes to onError. A cancelled result clears the flag but calls neither.
     */
    private void postExecuteBehavior(ListResponseWrapper<TMHistoryMessage> result, boolean isCancelled){
        setDataLoading(false);
        if (serverCallback!=null && !isCancelled) {
            if (result.getServerMessage() == null && result.getStatusCode() == 0) {
                serverCallback.onSuccess(result.getList());
            } else {
                serverCallback.onError(result.getServerMessage(), result.getStatusCode());
            }
        }
    }

    /**
     * When a load is running, clears the flag at once and cancels the request on a separate thread
     * so the network call stays off the caller's thread, then posts TRUE to the main thread.
     * Otherwise it reports FALSE synchronously on the calling thread.
     */
    public void abortRequest(final ResultCallback<Boolean> resultCallback){
        if (resource!=null && isDataLoading) {
            isDataLoading = false;
            Thread canceller = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (resource != null) {
                            resource.cancelRequest();
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "abortRequest", e);
                    } finally {
                        // Drops any earlier abort result still queued, so only this one is
                        // delivered.
                        cancelHandler.removeCallbacksAndMessages(null);
                        cancelHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback != null) {
                                    resultCallback.onResult(Boolean.TRUE);
                                }

                            }
                        });
                    }
                }
            });
            canceller.start();
        }else {
            if (resultCallback != null) {
                resultCallback.onResult(Boolean.FALSE);
            }
        }
    }

    public void cancelAsyncTask(){
        // cancel(true) may interrupt the worker; doInBackground checks isCancelled before starting
        // and inside its page loops.
        if(asyncTask!=null)asyncTask.cancel(true);
    }
    public synchronized void eraseState(){
        if (resource!=null){
            resource.eraseState();
        }
    }
    /**
     * Returns -1 once the loader has been released.
     */
    public Integer getLastId(){
        if (resource!=null){
            return resource.getLastId();
        }
        return -1;
    }
    public Integer getLastNextId(){
        if (resource!=null){
            return resource.getNextLastId();
        }
        return -1;
    }
    public synchronized boolean isDataLoading() {
        return isDataLoading;
    }
    /**
     * False after release, because resource is then null.
     */
    public boolean isNextPageAvailable(){
        return resource!=null && resource.isHasNextPage();
    }
    public synchronized boolean isReleased() {
        return isReleased;
    }
    /**
     * load resumed content
     */
    public boolean loadCurrentPage() {
        if (!isDataLoading()) {
            setDataLoading(true);
            // Reloads the resource's current page without resetting its state.
            launchAsyncTaskWorker(new AsyncContentLoader(MODE_LOAD.CURRENT_PAGE));
            return true;
        } else {
            return false;
        }
    }
    public boolean loadNextPage(){
        // Also refused when the resource reports no next page.
        if (isNextPageAvailable() && !isDataLoading()) {
            setDataLoading(true);
            launchAsyncTaskWorker(new AsyncContentLoader(MODE_LOAD.NEXT_PAGE));
            return true;
        } else {
            return false;
        }
    }
    /**
     * The callback is replaced before launch so that onPreExecute reports the start to the new
     * one. countOfPages becomes the task's loadPage, which the loop compares with the number of
     * messages gathered.
     */
    public boolean loadSomeCount(int countOfPages, ByIdServerCallback<List<TMHistoryMessage>> serverCallback){
        if (!isDataLoading()) {
            setDataLoading(true);
            setServerCallback(serverCallback);
            launchAsyncTaskWorker(new AsyncContentLoader(countOfPages, MODE_LOAD.LOAD_SOME_COUNT));
            return true;
        } else {
            return false;
        }
    }
    public boolean loadSomePage(Integer lastIdLoad) {
        if (!isDataLoading()) {
            setDataLoading(true);
            // A null lastIdLoad makes the task reset the resource and load its current page;
            // otherwise the page for that id is loaded.
            launchAsyncTaskWorker(new AsyncContentLoader(lastIdLoad));
            return true;
        } else {
            return false;
        }
    }
    /**
     * After release, a running task finds no resource and returns an empty wrapper, and no
     * callback is called.
     */
    public synchronized void releaseData(){
        isReleased = true;
        this.resource = null;
        this.serverCallback = null;
        if (this.asyncTask != null){
            this.asyncTask.cancel(true);
            this.asyncTask = null;
        }
    }
    public boolean reloadToSomeId(Integer toId, DbOrder order, ByIdServerCallback<List<TMHistoryMessage>> serverCallback){
        if (!isDataLoading()) {
            setDataLoading(true);
            // Order and callback are stored before the task starts, because the background loop
            // reads order.
            this.order = order;
            setServerCallback(serverCallback);
            launchAsyncTaskWorker(new AsyncContentLoader(toId, MODE_LOAD.LOAD_TO_SOME_ID));
            return true;
        } else {
            return false;
        }
    }
    public synchronized void setDataLoading(boolean isDataLoading) {
        this.isDataLoading = isDataLoading;
    }

    public void setServerCallback(ByIdServerCallback<List<TMHistoryMessage>> serverCallback) {
        this.serverCallback = serverCallback;
    }

    /**
     * Inner, non-static class so that it reads the loader's current resource, order and
     * serverCallback.
     */
    public class AsyncContentLoader extends AsyncTask<Void, Void, ListResponseWrapper<TMHistoryMessage>> {
        private MODE_LOAD mode = MODE_LOAD.CURRENT_PAGE;
        private Integer loadPage = null;

        public AsyncContentLoader(Integer loadPage){
            this.loadPage = loadPage;
            this.mode = MODE_LOAD.SOME_PAGE;
        }

        /**
         * Accepts only LOAD_SOME_COUNT or LOAD_TO_SOME_ID, which both need a bound value; any
         * other mode throws.
         */
        public AsyncContentLoader(Integer loadPage, MODE_LOAD mode){
            this.loadPage = loadPage;
            if (mode == MODE_LOAD.LOAD_SOME_COUNT || mode == MODE_LOAD.LOAD_TO_SOME_ID){
                this.mode = mode;
            }else {
                throw new RuntimeException("invalid mode defined, use another constructor");
            }
        }

        /**
         * SOME_PAGE is rejected here because it needs a page value.
         */
        public AsyncContentLoader(MODE_LOAD mode){
            if (mode != MODE_LOAD.SOME_PAGE) {
                this.mode = mode;
            }else{
                throw new RuntimeException("for SOME_PAGE mode must defined loading page, use another constructor");
            }
        }

        @Override
        public ListResponseWrapper<TMHistoryMessage> doInBackground(Void... params) {
            List<TMHistoryMessage> result = new ArrayList<>();
            // The wrapper holds the same list that the modes fill, so messages added before an
            // exception are still returned alongside the error.
            ListResponseWrapper<TMHistoryMessage> rs = new ListResponseWrapper<>(result);
            if (!isCancelled()) {
                IdPaginationListResource<TMHistoryMessage, K> rsrc = resource;
                if (rsrc != null) {
                    try {
                        Iterator<TMHistoryMessage> iterator = null;
                        switch (mode) {
                            case CURRENT_PAGE:
                                iterator = rsrc.getCurrentPageIterator();
                                break;
                            case NEXT_PAGE:
                                if (rsrc.isHasNextPage()) {
                                    iterator = rsrc.getNextPageIterator();
                                }
                                break;
                            case SOME_PAGE:
                                if (loadPage == null){
                                    rsrc.eraseState();
                                    iterator = rsrc.getCurrentPageIterator();
                                }else {
                                    iterator = rsrc.getPageIterator(loadPage);
                                }
                                break;
                            case LOAD_SOME_COUNT:
                                // Resets paging so the count is gathered from the first page.
                                rsrc.eraseState();
                                try{
                                    if (loadPage!=null && loadPage!=0){
                                        int prevSize = 0;
                                        // Loads whole pages until at least loadPage messages are
                                        // held. With loadPage 50 and pages of 20, sizes go 20, 40,
                                        // 60 and the loop stops holding 60. It also stops on
                                        // cancel, on a null or empty page, or when no next id
                                        // remains.
                                        while (prevSize < loadPage && !isCancelled()){
                                            Iterator<TMHistoryMessage> loadIter = rsrc.getNextPageIterator();
                                            if (loadIter!=null){
                                                if (fillListByIterator(result, loadIter)){
                                                    prevSize = result.size();
                                                }else{
                                                    break;
                                                }
                                            }else{
                                                break;
                                            }
                                            if (rsrc.getNextLastId()==null){
                                                break;
                                            }
                                        }

                                    }else {
                                        // A null or zero count loads just one page.
                                        Iterator<TMHistoryMessage> loadIter = rsrc.getNextPageIterator();
                                        fillListByIterator(result, loadIter);
                                    }
                                }catch (Exception e){
                                    Log.e(LOG_TAG, "Exception in mode when load by count ", e);
                                    if (e instanceof RestException) {
                                        throw (RestException) e;
                                    }
                                    if (e instanceof ResponseParsingException) {
                                        throw (ResponseParsingException) e;
                                    }
                                }
                                break;
                            case LOAD_TO_SOME_ID:
                                boolean isBreak = false;
                                if (!isCancelled()) {
                                    // Starts from the first page and keeps fetching pages until
                                    // the target id is found or passed.
                                    rsrc.eraseState();
                                    if (loadPage!=null && loadPage!=0) {
                                        Log.e(LOG_TAG, "try load records to " + loadPage);
                                        while(!isBreak){
                                            Iterator<TMHistoryMessage> loadIter = rsrc.getNextPageIterator();
                                            if (loadIter!=null) {
                                                if (loadIter.hasNext()) {
                                                    // the rest of the page is still added after the target is reached
                                                    do {
                                                        TMHistoryMessage nextMsg = loadIter.next();
                                                        result.add(nextMsg);
                                                        Integer foundId = nextMsg.getId();
                                                        // With DESC and target 105, ids 110, 107, 104 end
                                                        // the search at 104 because it is lower. Any order
                                                        // other than DESC, null included, treats a greater
                                                        // id as passing the target.
                                                        if (foundId.equals(loadPage)) {
                                                            Log.e(LOG_TAG, "found id: " + loadPage);
                                                            isBreak = true;
                                                        } else {
                                                            if (order == DbOrder.DESC) {
                                                                if(foundId < loadPage) {
                                                                    Log.e(LOG_TAG, "not found: " + loadPage + ", but found lower id:" + foundId);
                                                                    isBreak = true;
                                                                }
                                                            } else {
                                                                if(foundId > loadPage) {
                                                                    Log.e(LOG_TAG, "not found: " + loadPage + ", but found greater id:" + foundId);
                                                                    isBreak = true;
                                                                }
                                                            }
                                                        }
                                                    } while (loadIter.hasNext());
                                                }else {
                                                    // An empty or null page ends the search without the
                                                    // target, returning what was gathered.
                                                    Log.i(LOG_TAG, "session id not found, but next page is empty");
                                                    break;
                                                }
                                            }else {
                                                Log.i(LOG_TAG, "session id not found, but next page is Null");
                                                break;
                                            }
                                        }
                                        Log.e(LOG_TAG, "finished " + loadPage);
                                    }else {
                                        // With no target id, a single page is loaded.
                                        Iterator<TMHistoryMessage> loadIter = rsrc.getNextPageIterator();
                                        fillListByIterator(result, loadIter);
                                    }
                                }
                                break;

                        }
                        // Only CURRENT_PAGE, NEXT_PAGE and SOME_PAGE set iterator; the other modes
                        // fill result directly.
                        if (iterator != null) {
                            fillListByIterator(result, iterator);
                        }
                    } catch (RestException re) {
                        Log.e(LOG_TAG, "by id resource loader: ", re);
                        // The exception's message and error code become the result's error fields,
                        // which postExecuteBehavior sends to onError.
                        rs.setServerMessage(re.getFullErrorMessage());
                        rs.setStatusCode(re.getErrorCode());
                    } catch (ResponseParsingException rpe) {
                        Log.e(LOG_TAG, "error parsing servers answer " + rpe.getServerResponse());
                        // Only the server response is stored as the message; the status code is
                        // left unchanged.
                        rs.setServerMessage(rpe.getServerResponse());
                    }
                }
            }
            return rs;
        }

        @Override
        public void onPostExecute(ListResponseWrapper<TMHistoryMessage> listResponseWrapper) {
            postExecuteBehavior(listResponseWrapper, isCancelled());
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the callback sees the start before
            // any result.
            if (serverCallback!=null){
                serverCallback.onStartLoading();
            }
        }
    }
    /**
     * SOME_PAGE needs a page value; LOAD_SOME_COUNT and LOAD_TO_SOME_ID need a count or target id.
     */
    public enum MODE_LOAD{
        CURRENT_PAGE, NEXT_PAGE, SOME_PAGE, LOAD_SOME_COUNT, LOAD_TO_SOME_ID
    }
}
