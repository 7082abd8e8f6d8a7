/*
 * Delivers the general custom fields to a single caller callback, combining built-in defaults with
 * fields loaded from the local database and from the server. loadGeneralCustomFields first replays
 * the in-memory cache and, unless the last server load is under 30 seconds old, starts a database
 * query and a server request. Each result replaces the cache only when the cache is empty or the
 * contents differ, and is then pushed to the callback with the defaults placed first. A server
 * result is also written to the database and releases the callback. The instance lock guards the
 * state shared between the public entry point and the asynchronous callbacks.
 */
package obbefen.com.textmagicmessenger.net;

import android.util.Log;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.comparators.SdkInstancesComparator;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.CancelableDbCallback;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.BgTaskListener;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;

public class GeneralCustomFieldsManager implements ApiCallManager {
    /**
     * 30 seconds. While the last successful server load is newer than this, a call answered from a
     * non-empty cache skips reloading.
     */
    private static final long VALID_CACHE_TIME = 30L * 1000L;
    /**
     * True from the moment a server request is issued until it succeeds or fails; it keeps server
     * requests from overlapping.
     */
    private boolean isCustomFieldsLoadingFromServer = false;
    /**
     * The list the callback receives after the defaults; it holds whichever of the database or
     * server results was applied last.
     */
    private List<TMCustomField> cachedCustomFields = new ArrayList<>();
    private List<TMCustomField> dbCustomFields = new ArrayList<>();
    private List<TMCustomField> serverCustomFields = new ArrayList<>();
    private List<TMCustomField> defaultCustomFields = new ArrayList<>();
    /**
     * Stays at -1 until the first server success, so the elapsed time is huge and the first cached
     * call always reloads.
     */
    private volatile long lastTimeLoaded = -1;
    private AbstractBgTask activeLoadingTask;
    /**
     * Single consumer: each loadGeneralCustomFields call replaces the previous callback.
     */
    private TypicalServerCallback<List<TMCustomField>> dataCallback;
    private CancelableDbCallback<List<TMCustomField>> cancelableDbCallback;
    private TypicalServerCallback<List<TMCustomField>> typicalServerCallback = new TypicalServerCallback<List<TMCustomField>>() {
        @Override
        public void onError(AbstractBgTask source, String ex, int errorCode) {
            tryReleaseTask(source);
            applyCustomFieldsLoadingFromServer(false);
        }

        @Override
        public void onStarted(AbstractBgTask sync) {
            // Remembered so that a later server load can cancel this task.
            activeLoadingTask = sync;
            applyCustomFieldsLoadingFromServer(true);
        }

        @Override
        public void onSuccess(AbstractBgTask source, List<TMCustomField> tmCustomFields) {
            // The task is released and the loading flag cleared before the data is applied, and
            // the load time is stamped last.
            tryReleaseTask(source);
            applyCustomFieldsLoadingFromServer(false);
            processLoadedServerCustomFields(tmCustomFields);
            // This is stamped even when the server data equals the cache, so unchanged data still
            // restarts the 30-second window.
            lastTimeLoaded = System.currentTimeMillis();
        }
    };

    public GeneralCustomFieldsManager() {
        this.defaultCustomFields = TagUtil.getDefaultCustomFields();
    }

    private synchronized void applyCustomFieldsLoadingFromServer(boolean loadingFromServer) {
        isCustomFieldsLoadingFromServer = loadingFromServer;
    }

    private synchronized void cancelActiveLoadingTask() {
        if (null != this.activeLoadingTask) {
            this.activeLoadingTask.cancel();
            this.activeLoadingTask = null;
        }
    }

    private synchronized void cancelDbQuery() {
        if (null != this.cancelableDbCallback) {
            this.cancelableDbCallback.setCanceled();
        }
    }

    private boolean isCustomFieldsLoadingFromServer() {
        return isCustomFieldsLoadingFromServer;
    }

    /**
     * Marks any pending query's callback as canceled and then issues a new query; a canceled
     * callback ignores its result, so only the latest query can update the cache.
     */
    private synchronized void loadCustomFieldsFromDb() {
        cancelDbQuery();
        this.cancelableDbCallback = new CancelableDbCallback<List<TMCustomField>>() {
            @Override
            public void onResult(List<TMCustomField> tmCustomFields) {
                if (!isCanceled()) {
                    processLoadedDbCustomFields(tmCustomFields);
                }
            }
        };
        GeneralCustomFieldsHelper.getCustomFields(cancelableDbCallback);
    }

    private synchronized void loadCustomFieldsFromServer() {
        // If a request is already in flight, no new one starts. The caller is still served when
        // that request completes, because dataCallback is read at delivery time.
        if (!isCustomFieldsLoadingFromServer()) {
            try {
                applyCustomFieldsLoadingFromServer(true);
                cancelActiveLoadingTask();
                CustomFieldsApi.getCustomFields(getParentId(),
                        getBundleId(),
                        SessionModule.getSession().getRestClientByCredentials(),
                        typicalServerCallback);
            } catch (InvalidUserSessionException e) {
                Log.e("GeneralCustomFieldsManager", "loadCustomFieldsFromServer: ", e);
                // Resetting the flag after a session failure lets a later call try again.
                applyCustomFieldsLoadingFromServer(false);
            }
        }
    }

    private synchronized void processLoadedDbCustomFields(List<TMCustomField> loadedCustomFields) {
        // An identical result produces no callback. Database results never release the callback,
        // so the server result can still be delivered afterwards. An empty cache plus an empty
        // result still triggers delivery of the defaults alone.
        if (cachedCustomFields.size() == 0 ||
                !new SdkInstancesComparator().compare(cachedCustomFields, loadedCustomFields)) {
            dbCustomFields.clear();
            dbCustomFields.addAll(loadedCustomFields);
            cachedCustomFields.clear();
            cachedCustomFields.addAll(dbCustomFields);
            throwDataToCallbackWithDefaultOnes(false);
        }
    }

    private synchronized void processLoadedServerCustomFields(List<TMCustomField> loadedCustomFields) {
        if (cachedCustomFields.size() == 0 ||
                !new SdkInstancesComparator().compare(cachedCustomFields, loadedCustomFields)) {
            serverCustomFields.clear();
            serverCustomFields.addAll(loadedCustomFields);
            cachedCustomFields.clear();
            cachedCustomFields.addAll(serverCustomFields);
            throwDataToCallbackWithDefaultOnes(true);
            // Persists the server list so that the next database load matches the cache. If the
            // server data equals the cache, neither the write nor the callback release happens.
            GeneralCustomFieldsHelper.createOrUpdate(loadedCustomFields, null);
        }
    }

    /**
     * Static and independent of any instance. It fetches the fields and writes them straight to
     * the database through the lock-ignoring writable handle, using the class hash code as both
     * ids. Errors are ignored, and no in-memory cache is touched.
     */
    public static synchronized void reloadGeneralCustomFieldsForDb() {
        try {
            CustomFieldsApi.getCustomFields(GeneralCustomFieldsManager.class.hashCode(),
                    GeneralCustomFieldsManager.class.hashCode(),
                    SessionModule.getSession().getRestClientByCredentials(),
                    new TypicalServerCallback<List<TMCustomField>>() {
                        @Override
                        public void onError(AbstractBgTask source, String ex, int errorCode) {
                        }

                        @Override
                        public void onStarted(AbstractBgTask sync) {
                        }

                        @Override
                        public void onSuccess(AbstractBgTask source, List<TMCustomField> tmCustomFields) {
                            GeneralCustomFieldsHelper.createOrUpdate(DataBaseHelper.getInstance().
                                    getWritableDbIgnoreLocker(), tmCustomFields);
                        }
                    }
            );
        } catch (InvalidUserSessionException e) {
            Log.e("GeneralCustomFieldsManager", "loadCustomFieldsFromServer: ", e);
        }
    }

    private synchronized void throwDataToCallback(List<TMCustomField> data, boolean release) {
        // The field is read into a local variable before the null check. When release is true the
        // field is cleared, so later results do not reach this callback.
        BgTaskListener<List<TMCustomField>, Object> dataCallback = this.dataCallback;
        if (null != dataCallback) {
            dataCallback.onSuccess(null, data);
            if (release) {
                this.dataCallback = null;
            }
        }
    }

    private synchronized void throwDataToCallbackWithDefaultOnes(boolean release) {
        // Defaults always come first, followed by the cached fields; for example, two defaults and
        // three cached fields give a five-element list.
        ArrayList<TMCustomField> data = new ArrayList<>();
        data.addAll(defaultCustomFields);
        data.addAll(cachedCustomFields);
        throwDataToCallback(data, release);
    }

    private synchronized void tryReleaseTask(AbstractBgTask activeTask) {
        // The reference is cleared only when the finishing task is the tracked one, so a stale
        // completion cannot drop a newer task.
        if (null != activeLoadingTask && activeLoadingTask.equals(activeTask)) {
            activeLoadingTask = null;
        }
    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    /**
     * With a non-empty cache, the caller gets the cached data immediately. For example, a call 10
     * seconds after a server load stops there, while a call after 40 seconds goes on to reload and
     * may receive the database and server results as further callbacks.
     */
    public synchronized void loadGeneralCustomFields(TypicalServerCallback<List<TMCustomField>> callback) {
        dataCallback = callback;
        if (cachedCustomFields.size() > 0) {
            throwDataToCallbackWithDefaultOnes(false);
            if ((System.currentTimeMillis() - lastTimeLoaded) < VALID_CACHE_TIME) {
                return;
            }
        }
        loadCustomFieldsFromDb();
        loadCustomFieldsFromServer();
    }
}
