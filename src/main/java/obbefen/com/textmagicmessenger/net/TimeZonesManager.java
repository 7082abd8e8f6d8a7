/*
 * Serves the full time-zone list from three tiers: an in-memory list, a database table and the
 * server, with the last server sync time kept in the "time_zone" preferences. getTimeZones queues
 * each caller's callback, then answers from memory, loads from the database or fetches from the
 * server, depending on whether the last sync is over a day old and which tier has data. A later
 * throwSuccess or throwError answers every queued callback and drops it. getTimeZoneByTimeZone
 * looks up one zone through the same tiers and falls back to getTimeZones. One lazily created
 * instance holds this state behind synchronized methods.
 */
package obbefen.com.textmagicmessenger.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbefen.sdk.resource.instance.TMFullTimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.FullTimeZoneDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.exceptions.NotReadyDataException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class TimeZonesManager implements ApiCallManager {

    private volatile static TimeZonesManager manager;

    /**
     * Callers waiting for the next list result; each gets at most one answer and is then removed.
     */
    private java.util.List<ServerCallback<List<TMFullTimeZone>>> callbacks = new ArrayList<>();
    /**
     * True while a database or server load is in flight, so further getTimeZones calls only queue
     * their callbacks; throwSuccess or throwError set it back to false.
     */
    private volatile boolean isDataLoading;
    /**
     * Millis of the last successful server fetch; -1 means never synced or cleared, which forces a
     * server reload.
     */
    private volatile long lastTimeSync;

    private final List<TMFullTimeZone> cachedTimeZones = new ArrayList<>();
    /**
     * Database callbacks from getTimeZoneByTimeZone, kept until their lookup answers; each removes
     * itself on its result.
     */
    private final List<DbCallback<TMFullTimeZone>> listDbCallbacks = new ArrayList<>();

    private static long getTimeZoneSyncTime() {
        return App.getContext().getSharedPreferences("time_zone", Context.MODE_PRIVATE).getLong("sync_time", -1);
    }

    private static void saveTimeZoneSyncTime(long time) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("time_zone", Context.MODE_PRIVATE).edit();
        editor.putLong("sync_time", time);
        editor.apply();
    }

    public static TimeZonesManager getManager() {
        TimeZonesManager temp = manager;
        if(temp == null) {
            synchronized (TimeZonesManager.class) {
                temp = manager;
                if(temp == null) {
                    manager = temp = new TimeZonesManager();
                }
            }
        }
        return temp;
    }

    private TimeZonesManager() {
        isDataLoading = false;
        lastTimeSync = getTimeZoneSyncTime();
    }

    public synchronized void detachObserver(ServerCallback<List<TMFullTimeZone>> callback) {
        if(callback == null) return;
        callbacks.remove(callback);
    }

    /**
     * Queues the callback and calls onStartLoading first. With a fresh sync time and a non-empty
     * memory list the answer is immediate, and throwSuccess also answers every other queued
     * callback and resets isDataLoading. Otherwise the callback waits if a load is running. If
     * not, a stale sync goes to the server, while a fresh sync with an empty memory list tries the
     * database and falls back to the server only when the table is empty.
     */
    public synchronized void getTimeZones(ServerCallback<List<TMFullTimeZone>> callback) {
        if(callback != null) {
            callbacks.add(callback);
            callback.onStartLoading();
        }

        boolean isNeedReloadData = isNeedReloadDataFromServer();
        if(!isNeedReloadData) {
            List<TMFullTimeZone> data = getCachedTimeZones();
            if(data.size() > 0) {
                throwSuccess(data);
                return;
            }
        }

        if(isDataLoading) return;
        isDataLoading = true;

        if(isNeedReloadData) {
            loadTimeZonesFromServer();
        } else {
            FullTimeZoneDbHelper.getTimeZones(new DbCallback<List<TMFullTimeZone>>() {
                @Override
                public void onResult(List<TMFullTimeZone> data) {
                    if(data.size() > 0) {
                        applyCachedTimeZones(data);
                        throwSuccess(data);
                    } else {
                        loadTimeZonesFromServer();
                    }
                }
            });
        }
    }

    /**
     * A fresh, non-empty memory list answers at once, with null when no zone matches; names
     * compare ignoring case, and a null name counts as empty. An empty or stale list throws
     * NotReadyDataException instead. That leads to a database lookup by name and, if the lookup
     * finds nothing, to a full getTimeZones load.
     */
    public synchronized void getTimeZoneByTimeZone(final String timezone, final ServerCallback<TMFullTimeZone> callback) {
        if(callback != null) {
            callback.onStartLoading();
        }

        try {
            TMFullTimeZone data = searchTimeZoneByCached(timezone);
            if(callback != null) {
                callback.onSuccess(data);
            }
        } catch (NotReadyDataException e) {
            DbCallback<TMFullTimeZone> dbCallback = new DbCallback<TMFullTimeZone>() {
                @Override
                public void onResult(final TMFullTimeZone data) {
                    removeCachedDbCallback(this);
                    if(data != null) {
                        if(callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        // Going through getTimeZones calls callback.onStartLoading a second time.
                        // On success the callback gets the first zone whose name matches ignoring
                        // case, and nothing if none matches; the list is then cached and saved
                        // again.
                        getTimeZones(new ServerCallback<List<TMFullTimeZone>>() {
                            @Override
                            public void onStartLoading() {
                                if(callback != null) {
                                    callback.onStartLoading();
                                }
                            }

                            @Override
                            public void onSuccess(List<TMFullTimeZone> list) {
                                if(callback != null) {
                                    for(TMFullTimeZone tmFullTimeZone : list) {
                                        if(AppUtil.nullToEmpty(tmFullTimeZone.getTimezone()).equalsIgnoreCase(timezone)) {
                                            callback.onSuccess(tmFullTimeZone);
                                            break;
                                        }
                                    }
                                }

                                applyCachedTimeZones(list);
                                FullTimeZoneDbHelper.saveTimeZones(list, null);
                            }

                            @Override
                            public void onError(String errorInfo, int errorCode) {
                                if(callback != null) {
                                    callback.onError(errorInfo, errorCode);
                                }
                            }
                        });
                    }
                }
            };
            addCachedDbCallback(dbCallback);
            FullTimeZoneDbHelper.getTimeZoneByTimeZone(timezone, dbCallback);
        }
    }

    /**
     * Drops only the memory list and pending database callbacks; the saved table and sync time
     * stay, so the next request reloads from the database.
     */
    public synchronized void clearMemoryCache() {
        listDbCallbacks.clear();
        cachedTimeZones.clear();
    }

    /**
     * Wipes every tier, then always fetches from the server without setting isDataLoading; the
     * result goes to whichever callbacks are queued when it arrives.
     */
    public synchronized void refreshTimeZones() {
        getManager().clearAllCache();
        loadTimeZonesFromServer();
    }

    public synchronized void clearAllCache() {
        clearMemoryCache();

        FullTimeZoneDbHelper.deleteAll(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), false);

        // -1 makes isNeedReloadDataFromServer return true on the next request.
        lastTimeSync = -1;
        saveTimeZoneSyncTime(lastTimeSync);
    }

    public synchronized void applyCachedTime(long server_time) {
        this.lastTimeSync = server_time;
        saveTimeZoneSyncTime(lastTimeSync);
    }

    /**
     * Reloads when never synced, or when the last sync is older than this moment one day back.
     * Example: a sync at 10:00 is still fresh at 09:00 the next day, because compareDay is 09:00
     * the day before, which is earlier. It turns stale just after 10:00.
     */
    private synchronized boolean isNeedReloadDataFromServer() {
        boolean isNeedReload;
        if(lastTimeSync == -1) {
            isNeedReload = true;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            long compareDay = calendar.getTimeInMillis();
            isNeedReload = compareDay > lastTimeSync;
        }
        return isNeedReload;
    }

    /**
     * On success the sync time becomes now, and then the memory list, the database table and the
     * queued callbacks are updated in that order.
     */
    private void loadTimeZonesFromServer() {
        try {
            UserApi.getFullTimezonesInfo(getParentId(), getBundleId(), SessionModule.getSession().getRestClientByCredentials(), new TypicalServerCallback<List<TMFullTimeZone>>() {
                @Override
                public void onStarted(AbstractBgTask abstractBgTask) {

                }

                @Override
                public void onSuccess(AbstractBgTask abstractBgTask, List<TMFullTimeZone> data) {
                    applyCachedTime(Calendar.getInstance().getTimeInMillis());
                    applyCachedTimeZones(data);
                    FullTimeZoneDbHelper.saveTimeZones(data, null);
                    throwSuccess(data);
                }

                @Override
                public void onError(AbstractBgTask abstractBgTask, String errorInfo, int errorCode) {
                    throwError(errorInfo, errorCode);
                }
            });
        } catch (InvalidUserSessionException e) {
            // An invalid session is reported to queued callbacks as a 401 without any request
            // being made.
            throwError("Invalid token", 401);
        }
    }

    private synchronized void throwError(String errorInfo, int errorCode) {
        for(ServerCallback<List<TMFullTimeZone>> callback : callbacks) {
            callback.onError(errorInfo, errorCode);
        }
        callbacks.clear();
        isDataLoading = false;
    }

    /**
     * Each callback gets its own copy of the list, so one caller changing it cannot affect another
     * caller or the cache.
     */
    private synchronized void throwSuccess(List<TMFullTimeZone> data) {
        for(ServerCallback<List<TMFullTimeZone>> callback : callbacks) {
            callback.onSuccess(new ArrayList<>(data));
        }
        callbacks.clear();
        isDataLoading = false;
    }

    /**
     * A null return means the fresh list has no such zone, while the exception means the list is
     * empty or stale.
     */
    private synchronized TMFullTimeZone searchTimeZoneByCached(String timezone) throws NotReadyDataException {
        if(!(cachedTimeZones.size() > 0) || isNeedReloadDataFromServer()) {
            throw new NotReadyDataException();
        }
        for(TMFullTimeZone data : cachedTimeZones) {
            if(AppUtil.nullToEmpty(data.getTimezone()).equalsIgnoreCase(timezone)) {
                return data;
            }
        }
        return null;
    }

    private synchronized void applyCachedTimeZones(final List<TMFullTimeZone> data) {
        cachedTimeZones.clear();
        cachedTimeZones.addAll(data);
    }

    private synchronized List<TMFullTimeZone> getCachedTimeZones() {
        return new ArrayList<>(cachedTimeZones);
    }

    private synchronized void addCachedDbCallback(DbCallback<TMFullTimeZone> dbCallback) {
        listDbCallbacks.add(dbCallback);
    }

    private synchronized void removeCachedDbCallback(DbCallback<TMFullTimeZone> dbCallback) {
        listDbCallbacks.remove(dbCallback);
    }

    /**
     * Both ids return the same hashCode, so server calls from this manager use one value as parent
     * and bundle id.
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

}
