/*
 * Runs a timed wipe window for contacts and, separately, for messages, held in one lazily created
 * singleton. Starting a window sets a flag, stores the start time in shared preferences,
 * broadcasts, wipes the data and posts a stop after delayTime on that kind's Handler. Stopping, by
 * timer or by force, wipes the data again, broadcasts change events and clears the flag, the
 * pending timer and the stored start time. The constructor rebuilds open windows from the stored
 * times, so a window started before the process restarted still closes on schedule. Handlers
 * prefer the main looper, with fallbacks if that throws.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class WipeDataMonitor {

    private static final String TAG = "WipeDataMonitor";

    /**
     * Whether a wipe window is open for each kind; outside the constructor these are read and
     * written only under this object's monitor.
     */
    private boolean isContactWiping;
    private boolean isMessageWiping;

    private Handler handlerContactWipe;
    private Handler handlerMessageWipe;

    /**
     * Length of a wipe window: 60 * 1000 = 60,000 ms, that is 60 seconds, measured from the stored
     * start time to the scheduled stop.
     */
    private long delayTime = 60 * 1000;
    /**
     * In-memory copies of the stored start times; the stop methods reset them to 0, while the
     * start methods write only the preference value.
     */
    private Long contactsStartWipeTime;
    private Long messagesStartWipeTime;

    private WipeDataMonitor() {
        try {
            // The handlers are bound to the main looper first; the nested fallbacks below run only
            // if that throws.
            initHandlers(Looper.getMainLooper());
        } catch (Exception e) {
            try {
                // Fallback: if the calling thread has its own non-main looper, the handlers are
                // built on a PriorityThread against that looper while this thread waits on lock;
                // the worker's finally block notifies even when creation failed, so the wait is
                // released.
                final Looper looper = Looper.myLooper();
                if (looper != null && !looper.equals(Looper.getMainLooper())) {
                    PriorityThread initHandlers = new PriorityThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                initHandlers(looper);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            }
                        }
                    });
                    synchronized (lock) {
                        initHandlers.start();
                        Log.i(TAG, "lock wait");
                        lock.wait();
                        Log.i(TAG, "lock notified");
                    }
                } else {
                    // No usable non-main looper here, so the no-argument Handler binds to the
                    // current thread's looper.
                    initHandlers(null);
                }
            } catch (Exception ee) {
                try {
                    //Last try initHandlers with main looper
                    initHandlers(Looper.getMainLooper());
                } catch (Exception eee) {
                    Log.i(TAG, "initHandlers broken, main looper broken");
                }
            }
        }

        contactsStartWipeTime = SharedPreferenceHelper.getContactWipeStartEventTime();
        messagesStartWipeTime = SharedPreferenceHelper.getMessageWipeStartEventTime();
        // A window is still open if it started less than delayTime ago. Example: a start 20,000 ms
        // ago gives start + 60,000 = now + 40,000, which is later than now, so the flag is set and
        // the stop below is posted 40,000 ms out. A start time of 0, as the stop methods write, is
        // long past, so the window counts as closed.
        isContactWiping = contactsStartWipeTime + delayTime > System.currentTimeMillis();
        isMessageWiping = messagesStartWipeTime + delayTime > System.currentTimeMillis();
        // The stop is rescheduled only if a handler exists; if every handler setup failed, the
        // flag stays set with no timer to clear it.
        if (isContactWiping && handlerContactWipe != null) {
            handlerContactWipe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStopWipeContactMonitoring();
                }
            }, contactsStartWipeTime + delayTime - System.currentTimeMillis());
        }
        if (isMessageWiping && handlerMessageWipe != null) {
            handlerMessageWipe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStopWipeMessageMonitoring();
                }
            }, messagesStartWipeTime + delayTime - System.currentTimeMillis());
        }
    }

    /**
     * Lazily created singleton; volatile so the unlocked first read in get() sees a fully
     * constructed instance.
     */
    private static volatile WipeDataMonitor wipeDataMonitor;
    /**
     * Static monitor the constructor waits on while the helper thread builds the handlers; static
     * fields are set up before get() can construct the instance.
     */
    private static final Object lock = new Object();

    public static WipeDataMonitor get() {
        WipeDataMonitor localInstance = wipeDataMonitor;
        if (localInstance == null) {
            synchronized (WipeDataMonitor.class) {
                localInstance = wipeDataMonitor;
                if (localInstance == null) {
                    localInstance = new WipeDataMonitor();
                    wipeDataMonitor = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * A null looper selects the no-argument Handler, which uses the calling thread's looper; both
     * handlers always share the same looper.
     */
    private void initHandlers(Looper looper){
        if (looper == null) {
            handlerContactWipe = new Handler();
            handlerMessageWipe = new Handler();
        } else {
            handlerContactWipe = new Handler(looper);
            handlerMessageWipe = new Handler(looper);
        }
    }

    /**
     * Ends the contacts window whether or not one is open: runs the contact wipe once more and
     * sends the five change broadcasts when it reports back, then clears the flag, drops the
     * pending stop timer and zeroes the start time in memory and in preferences so the constructor
     * will not restore the window.
     */
    public synchronized void forceStopWipeContacts() {
        ContactHelper.wipeContacts(new DbCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                Broadcaster.sendLocalBroadCast("c_w_e");
                Broadcaster.sendLocalBroadCast("ch_changed");
                Broadcaster.sendLocalBroadCast("m_changed");
                Broadcaster.sendLocalBroadCast("sch_ch");
                Broadcaster.sendLocalBroadCast("r_ch");
            }
        });
        Log.i(TAG, "onStopWipeContactMonitoring");
        isContactWiping = false;
        handlerContactWipe.removeCallbacksAndMessages(null);
        contactsStartWipeTime = 0L;
        SharedPreferenceHelper.setContactWipeStartEventTime(0L);
    }

    /**
     * Message counterpart of forceStopWipeContacts; it also sets the drawer unread badge to 0 and
     * asks App to recompute the total unread count.
     */
    public synchronized void forceStopWipeMessages() {
        MessagesDbHelper.wipeMessages(new DbCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                Broadcaster.sendLocalBroadCast("messageWipeEnd");
            }
        });
        Log.i(TAG, "onStopWipeMessageMonitoring");
        isMessageWiping = false;
        handlerMessageWipe.removeCallbacksAndMessages(null);
        messagesStartWipeTime = 0L;
        SharedPreferenceHelper.setMessageWipeStartEventTime(0L);
        BaseDrawerActivity.updateUnReadCountInDrawer(0);
        App.triggerUpdateUnreadTotalCount();
    }


    public synchronized boolean isContactWiping() {
        return isContactWiping;
    }

    public synchronized boolean isMessageWiping() {
        return isMessageWiping;
    }

    /**
     * Entry point for the timer; the guard makes it a no-op when the window was already closed,
     * for example by a force stop. The nested synchronized calls do not deadlock because Java
     * monitors are reentrant.
     */
    public synchronized void onStopWipeContactMonitoring() {
        if (isContactWiping()) {
            forceStopWipeContacts();
        }
    }

    public synchronized void onStopWipeMessageMonitoring() {
        if (isMessageWiping()) {
            forceStopWipeMessages();
        }
    }

    /**
     * Opens a contacts window only if none is open, so repeated calls do not extend it. The start
     * time is stored before the wipe, so a restarted process can resume the timer in the
     * constructor; all lists are deleted as well.
     */
    public synchronized void startWipeContactMonitoring() {
        if (!isContactWiping()) {
            isContactWiping = true;
            SharedPreferenceHelper.setContactWipeStartEventTime(System.currentTimeMillis());
            Broadcaster.sendLocalBroadCast("c_w_s");
            // Drops any leftover stop timer so exactly one is pending for this window.
            handlerContactWipe.removeCallbacksAndMessages(null);
            handlerContactWipe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStopWipeContactMonitoring();
                }
            }, delayTime);
            Log.i(TAG, "startWipeContactMonitoring");
            // No callback here, so this wipe sends no broadcast of its own; the change broadcasts
            // come from the stop path.
            ContactHelper.wipeContacts(null);
            ListsHelper.deleteAllLists(new DbCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    Broadcaster.sendLocalBroadCast("l_lists");
                }
            });
        }
    }

    /**
     * Message counterpart of startWipeContactMonitoring, without the list deletion.
     */
    public synchronized void startWipeMessageMonitoring() {
        if (!isMessageWiping()) {
            isMessageWiping = true;
            SharedPreferenceHelper.setMessageWipeStartEventTime(System.currentTimeMillis());
            Broadcaster.sendLocalBroadCast("m_w_s");
            handlerMessageWipe.removeCallbacksAndMessages(null);
            handlerMessageWipe.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStopWipeMessageMonitoring();
                }
            }, delayTime);
            Log.i(TAG, "startWipeMessageMonitoring");
            MessagesDbHelper.wipeMessages(null);
        }
    }
}
