/*
 * Tracks one contact import at a time and whether data preparation is running, through a single
 * shared instance. A caller registers an import id with startMonitorImportContacts, which also
 * starts an alarm timer for it. isImportingContacts reports true while that timer runs or while
 * the preparing flag is set. stopMonitorContactsImport cancels the timer only when the server's id
 * matches the stored one, then clears the id, sends a local broadcast and shows a toast.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AlarmUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class DataMonitor {
    /**
     * Volatile so that a thread reading a non-null reference in get also sees the fully
     * constructed instance.
     */
    private static volatile DataMonitor dataMonitor;
    private Integer importId;
    private boolean isDataPreparingInProgress = false;

    private DataMonitor() {

    }

    public static DataMonitor get() {
        // The local copy means the volatile field is read only once on the common path where the
        // instance already exists.
        DataMonitor localNetMonitor = dataMonitor;
        if (localNetMonitor == null) {
            synchronized (DataMonitor.class) {
                // Read again under the lock because another thread may have created the instance
                // after the first check.
                localNetMonitor = dataMonitor;
                if (localNetMonitor == null) {
                    dataMonitor = localNetMonitor = new DataMonitor();
                }
            }
        }
        return localNetMonitor;
    }

    private void notifyImport(final Integer recordsAffected) {
        // Clearing the id makes isImportingContacts fall back to the preparing flag alone.
        importId = null;
        Broadcaster.sendLocalBroadCast("contactImportEnd");
        // The toast is built in a task posted to the main looper, so this method can be called
        // from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message = null;
                // Example: 1 gives the singular string, 5 gives the plural string formatted with
                // 5, and null or -1 gives the generic contacts string.
                if (recordsAffected != null && recordsAffected != -1) {
                    message = String.valueOf(recordsAffected == 1 ? App.getContext().getString(R.string.contact_count) : String.format(App.getContext().getString(R.string.contacts_count), recordsAffected));
                } else {
                    message = App.getContext().getString(R.string.contacts);
                }
                App.showNewToast(String.format(App.getContext().getString(R.string.imported_notification), message));
            }
        });
    }

    public synchronized boolean isImportingContacts() {
        return (importId != null && importId >= 0 && AlarmUtil.isContactsImportsTimerWorks(importId)) || isDataPreparingInProgress;
    }

    public void setDataPreparingInProgress(boolean isDataPreparingInProgress) {
        this.isDataPreparingInProgress = isDataPreparingInProgress;
    }

    /**
     * A null value changes nothing and returns false; otherwise it replaces any stored id.
     */
    public synchronized boolean startMonitorImportContacts(Integer value) {
        if (value != null) {
            importId = value;
            AlarmUtil.addContactsImportTimer(importId);
            return true;
        }
        return false;
    }

    public synchronized void stopMonitorContactsImport(Integer impIdFromServer, Integer failedCount, Integer recordsCount) {
        // Compares intValue because == on two Integer objects would compare references.
        if (impIdFromServer != null && importId != null && importId.intValue() == impIdFromServer.intValue()) {
            AlarmUtil.cancelContactsImportsTimer(impIdFromServer);
            notifyImport(recordsCount);
        } else {
            // The warning text names the failed count when it is above zero, otherwise the stored
            // and received ids.
            Log.w("DataMonitor", (failedCount != null && failedCount > 0) ? ("stopMonitorContactsImport import id = " + importId + ", failedCount = " + failedCount) : ("stopMonitorContactsImport wrong local import id =" + importId + ", and obtain importId =" + impIdFromServer));
        }
    }
}
