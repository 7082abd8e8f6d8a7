/*
 * Loads items from a paged ListResource on a background AsyncTask and reports the outcome through
 * an optional ServerCallback. Each public load method first checks and sets the shared
 * isDataLoading flag, then hands an AsyncContentLoader to launchAsyncTaskWorker, which starts it
 * from the main thread. The loader's doInBackground pulls items from a resource iterator chosen by
 * its mode into a ListResponseWrapper, and onPostExecute routes that wrapper to onSuccess or
 * onError and clears the flag. resetAllInfo and releaseData cancel the running task and abort the
 * request on a separate thread before erasing the resource state or dropping the resource.
 */
package obbefen.com.textmagicmessenger.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class ResourcesLoader<T extends Resource, K extends RestClient> {
    /**
     * The paged source. It is set to null on release, so every use checks it for null first.
     */
    private ListResource<T, K> resource;
    /**
     * Optional listener. It is cleared on release, so results that arrive after release are
     * dropped.
     */
    private ServerCallback<List<T>> serverCallback;
    /**
     * The most recently launched loader, kept so that reset and release can cancel it.
     */
    private AsyncContentLoader asyncTask;
    /**
     * True from the moment a load is requested until its result is delivered or the request is
     * aborted; it is read from worker, main and calling threads.
     */
    private volatile boolean isDataLoading;
    /**
     * Once set it never goes back; it blocks loadSomePage, loadSomePages and resetAllInfo, and
     * ends the LOAD_SOME_PAGES loop.
     */
    private boolean isReleased;

    public ResourcesLoader(ListResource<T, K> resource, ServerCallback<List<T>> serverCallback) {
        this.resource = resource;
        this.serverCallback = serverCallback;
    }

    /**
     * Without a callback, results are discarded until setServerCallback is called.
     */
    public ResourcesLoader(ListResource<T, K> resource) {
        this.resource = resource;
    }

    /**
     * A null iterator leaves the list unchanged, so modes that yield no iterator produce an empty
     * successful result.
     */
    private void fillListByIterator(List<T> list, Iterator<T> iterator) {
        if (iterator != null) {
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
    }

    private void launchAsyncTaskWorker(final AsyncContentLoader asyncContentLoader) {
        asyncTask = asyncContentLoader;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the shared executor from AppUtil, not AsyncTask's default serial
                    // executor.
                    asyncContentLoader.executeOnExecutor(AppUtil.getApiPagesCallExecutorService());
                } catch (RejectedExecutionException e) {
                    Log.e("ResourcesLoader", "Cannot launch async task");

                    // A rejected launch is still reported as an error with the could-not-connect
                    // message, so the loading flag is cleared and the callback is not left
                    // waiting.
                    postExecuteBehavior(new ListResponseWrapper<T>(new ArrayList<T>()
                            , App.getContext().getString(R.string.could_not_connect_to_server), 2147483646),
                            false);
                }
            }
        };
        // On a thread without a looper this is null, which never equals the main looper, so the
        // work is posted.
        Looper selfLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        // AsyncTask must be started from the main thread
        if (!mainLooper.equals(selfLooper)) {
            Handler mainHandler = new Handler(mainLooper);
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Success needs both a null server message and status 0; any message or nonzero code goes to
     * onError. A cancelled result reaches no callback but still clears the flag.
     */
    private void postExecuteBehavior(ListResponseWrapper<T> result, boolean isCancelled) {
        setDataLoading(false);
        if (serverCallback != null) {
            if (!isCancelled) {
                if ((result.getServerMessage() == null
                        && result.getStatusCode() == 0)) {
                    serverCallback.onSuccess(result.getList());
                } else {
                    serverCallback.onError(result.getServerMessage(), result.getStatusCode());
                }
            }
        }
    }

    private synchronized void setDataLoading(boolean isDataLoading) {
        this.isDataLoading = isDataLoading;
    }

    /**
     * Reports true only when a cancel was actually started; it reports false when nothing is
     * loading, the resource is gone, or the thread could not be started.
     */
    public void abortRequest(final ResultCallback<Boolean> resultCallback) {
        if (resource != null && isDataLoading) {
            // The flag is cleared on the main thread once the cancel finishes, just before the
            // callback runs.
            try {
                // The cancel runs on its own thread. The finally block makes the main-thread
                // completion run even if cancelRequest throws.
                PriorityThread priorityThread = new PriorityThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resource != null)
                                resource.cancelRequest();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        } finally {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setDataLoading(false);
                                    if (resultCallback != null) {
                                        resultCallback.onResult(true);
                                    }
                                }
                            });
                        }
                    }
                });
                priorityThread.start();
            } catch (Throwable th) {
                th.printStackTrace();
                setDataLoading(false);
                if (resultCallback != null)
                    resultCallback.onResult(false);
            }
        } else {
            if (resultCallback != null)
                resultCallback.onResult(false);
        }
    }

    /**
     * Returns -1 when the loader was released or the resource has no page yet.
     */
    public int getCurrentPage() {
        if (resource != null) {
            Integer currentPage = null;
            if ((currentPage = resource.getPage()) != null) {
                return currentPage;
            }
        }
        return -1;
    }

    public synchronized boolean isDataLoading() {
        return isDataLoading;
    }

    public boolean isNextPageAvailable() {
        if (resource != null) {
            if (resource.isHasNextPage())
                return true;
        }
        return false;
    }

    public boolean isPageAvailable(int page) {
        return resource != null && resource.isPageAvailable(page);
    }

    public synchronized boolean isReleased() {
        return isReleased;
    }

    /**
     * Silently ignored while another load is running.
     */
    public void loadAllData() {
        if (!isDataLoading()) {
            setDataLoading(true);
            launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(ResourcesLoader.MODE_LOAD.LOAD_ALL));
        }
    }

    /**
     * Returns whether a load was started.
     */
    public boolean loadCurrentPage() {
        if (!isDataLoading()) {
            setDataLoading(true);
            launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(ResourcesLoader.MODE_LOAD.CURRENT_PAGE));

            return true;
        }
        return false;
    }

    /**
     * Starts only when the resource reports a further page and nothing is loading.
     */
    public boolean loadNextPage() {
        if (isNextPageAvailable() && !isDataLoading()) {
            setDataLoading(true);

            launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(ResourcesLoader.MODE_LOAD.NEXT_PAGE));

            return true;
        }
        return false;
    }

    public void loadSomePage(final int page) {
        // The flag is set before the reset so other loads stay blocked meanwhile. Because it is
        // already true, abortRequest inside the reset takes its cancel path when the resource is
        // non-null. Its completion clears the flag, and the callback below sets it again before
        // launching.
        if (!isDataLoading() && !isReleased) {
            setDataLoading(true);
            try {
                resetAllInfo(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        setDataLoading(true);
                        launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(page));
                    }
                });
            } catch (Throwable th) {
                // If the reset throws, the page is requested without erasing the resource state.
                setDataLoading(false);

                launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(page));
            }
        }
    }

    /**
     * Loads pages 1 through pages as one list; zero or negative counts are ignored.
     */
    public void loadSomePages(final int pages) {
        if (!isDataLoading() && !isReleased && pages > 0) {
            setDataLoading(true);
            resetAllInfo(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    setDataLoading(true);
                    launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(ResourcesLoader.MODE_LOAD.LOAD_SOME_PAGES, pages));
                }
            });
        }
    }

    /**
     * The resource is nulled at once when idle. Otherwise it is nulled only after the abort
     * completes, so cancelRequest still has a resource to call.
     */
    public synchronized void releaseData() {
        isReleased = true;
        serverCallback = null;
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        if (isDataLoading()) {
            abortRequest(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    resource = null;
                }
            });
        } else {
            resource = null;
        }
    }

    public void reloadLoadedData() {
        if (!isDataLoading()) {
            setDataLoading(true);
            launchAsyncTaskWorker(new ResourcesLoader.AsyncContentLoader(ResourcesLoader.MODE_LOAD.RELOAD_LOADED_DATA));
        }
    }

    /**
     * Does nothing once released, and the callback is then never called. Otherwise the state is
     * erased after the abort whether or not a cancel was started, and the abort's result is
     * forwarded.
     */
    public synchronized void resetAllInfo(final ResultCallback<Boolean> resultCallback) {
        if (!isReleased) {
            if (asyncTask != null) {
                asyncTask.cancel(true);
                asyncTask = null;
            }
            abortRequest(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (resource != null)
                        resource.eraseState();

                    if (resultCallback != null) {
                        resultCallback.onResult(result);
                    }
                }
            });
        }
    }

    public void setServerCallback(final ServerCallback<List<T>> serverCallback) {
        this.serverCallback = serverCallback;
    }

    public enum MODE_LOAD {
        CURRENT_PAGE, NEXT_PAGE, SOME_PAGE, RELOAD_LOADED_DATA, LOAD_ALL, LOAD_SOME_PAGES;
    }

    /**
     * Inner class that reads the outer resource, callback and flag directly.
     */
    public class AsyncContentLoader extends AsyncTask<Void, Void, ListResponseWrapper<T>> {
        private MODE_LOAD mode = MODE_LOAD.CURRENT_PAGE;
        private int loadPage = 1;

        public AsyncContentLoader(int page) {
            loadPage = page;
            this.mode = MODE_LOAD.SOME_PAGE;
        }

        /**
         * SOME_PAGE needs a page number, so it is refused here.
         */
        public AsyncContentLoader(MODE_LOAD mode) {
            if (mode != MODE_LOAD.SOME_PAGE)
                this.mode = mode;
            else
                throw new RuntimeException("for SOME_PAGE mode must defined loading page, use another constructor");
        }

        /**
         * For LOAD_SOME_PAGES the number is a page count rather than a page index.
         */
        public AsyncContentLoader(MODE_LOAD mode, int page) {
            this.mode = mode;
            this.loadPage = page;
        }

        @Override
        public ListResponseWrapper<T> doInBackground(Void... nothing) {
            List<T> list = new ArrayList<>();
            ListResponseWrapper<T> dataWrapper = new ListResponseWrapper<T>(list);
            // With no resource the result is an empty list with no message and status 0, which
            // counts as success.
            if (resource != null) {
                try {
                    Iterator<T> iterator = null;
                    switch (mode) {
                        case LOAD_ALL:
                            // State is erased first so iteration starts from the first page.
                            resource.eraseState();

                            iterator = resource.iterator();
                            break;
                        // Pages are fetched from 1 up to loadPage and stop early at the first null
                        // or empty page. For example, with loadPage 3 and an empty page 2, only
                        // page 1's items are returned, as a success.
                        case LOAD_SOME_PAGES:
                            try {
                                resource.eraseState();

                                list.clear();
                                int page = 0;
                                while (page < loadPage) {
                                    page++;
                                    Iterator<T> pageIterator = resource.getPageIterator(page);
                                    if (pageIterator != null) {
                                        List<T> tmpList = new ArrayList<>();
                                        while (pageIterator.hasNext() && !isReleased() && !isCancelled()) {
                                            tmpList.add(pageIterator.next());
                                        }
                                        // A page interrupted by release or cancel fails this
                                        // check, so its partial items are discarded and the loop
                                        // ends.
                                        if (tmpList.size() > 0 && !isReleased() && !isCancelled()) {
                                            list.addAll(tmpList);

                                            // Cached page data is dropped once copied, so the
                                            // resource does not keep every fetched page.
                                            if (resource != null)
                                                resource.clearCachedPageData();

                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure here empties the list and is passed on to the outer
                                // handlers, which report it as an error.
                                list.clear();
                                Log.e("ResourcesLoader", "error while loaded some pages", e);
                                throw e;
                            }
                            break;
                        case NEXT_PAGE:
                            // With no further page the iterator stays null, giving an empty
                            // success.
                            if (resource.isHasNextPage()) {
                                iterator = resource.getNextPageIterator();
                            }
                            break;
                        case CURRENT_PAGE:
                            iterator = resource.getCurrentPageIterator();
                            break;
                        case SOME_PAGE:
                            iterator = resource.getPageIterator(loadPage);
                            break;
                        case RELOAD_LOADED_DATA:
                            iterator = resource.getReloadedDataIterator();
                            break;
                    }
                    fillListByIterator(list, iterator);
                } catch (RestException e) {
                    Integer errorCode = e.getErrorCode();
                    String fullErrorMsg = e.getFullErrorMessage();

                    // Code -100 is only logged as a warning, and onPostExecute later suppresses
                    // the callback for it.
                    if (errorCode == -100)
                        Log.w("ResourcesLoader", fullErrorMsg);
                    else
                        Log.e("ResourcesLoader", "Rest exception:", e);

                    dataWrapper.setServerMessage(fullErrorMsg);
                    dataWrapper.setStatusCode(errorCode);
                } catch (Throwable th) {
                    Log.e("ResourcesLoader", "Exception:", th);
                    // Any other failure becomes status -1 with the default error message.
                    dataWrapper.setServerMessage(App.getContext().getString(R.string.default_server_error_message));
                    dataWrapper.setStatusCode(-1);
                }
            }

            return dataWrapper;
        }

        @Override
        public void onPostExecute(ListResponseWrapper<T> wrapper) {
            try {
                // For -100 no callback runs, but the finally block still clears the flag.
                if (wrapper.getStatusCode() != -100) {
                    postExecuteBehavior(wrapper, isCancelled());
                }
            } catch (Throwable th) {
                Log.e("ResourcesLoader", "onPostExecute", th);
            } finally {
                // The flag is cleared even if a callback throws.
                setDataLoading(false);
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            if (serverCallback != null)
                serverCallback.onStartLoading();
        }
    }
}
