/*
 * Follows activity lifecycle callbacks to decide when the app goes to the background or returns to
 * the foreground. It notifies an optional listener and closes or reopens the shared socket
 * connection on those transitions. Two counters drive the decision: activities created minus
 * destroyed, and activities started minus stopped. A one-shot skip flag, set by callers, keeps the
 * socket open across one background transition and is cleared at the next transition either way.
 */
package obbefen.com.textmagicmessenger.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;

public class ApplicationStateWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * True only from a stop that empties the started count until the next start, or until every
     * activity is destroyed.
     */
    private boolean isBackground = false;
    private Activity aliveActivity;
    private Activity activeActivity;
    private AppStateListener appStateListener;
    /**
     * Created minus destroyed activities; zero means no activity exists.
     */
    private int countCreated;
    /**
     * Started minus stopped activities; above zero means something is on screen.
     */
    private int activeActivityCount;
    /**
     * Volatile with synchronized accessors so a flag set from another thread is seen by the
     * lifecycle callbacks.
     */
    private volatile boolean isSkipDisconnectSocketForBackground = false;

    public synchronized void cancelSkipDisconnectSocketForBackground() {
        this.isSkipDisconnectSocketForBackground = false;
    }

    public synchronized Activity getAliveActivity() {
        return aliveActivity;
    }

    public AppStateListener getAppStateListener() {
        return appStateListener;
    }

    public synchronized Activity getVisibleActivity() {
        return activeActivity;
    }

    public boolean isAnyActivityVisible()
    {
        return activeActivityCount > 0;
    }

    public final boolean isAppInBackground()
    {
        return this.isBackground;
    }

    public synchronized boolean isSkipDisconnectSocketForBackground() {
        return isSkipDisconnectSocketForBackground;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Holds the most recently created activity; it is cleared only when that same activity is
        // destroyed.
        this.aliveActivity = activity;
        countCreated++;
    }

    public void onActivityDestroyed(Activity activity) {
        countCreated--;
        Activity activeActivity = getAliveActivity();
        if (activeActivity != null && activeActivity.equals(activity)) {
            resetAliveActivity();
        }
        // Once the last activity is destroyed, the flag is cleared so that a later fresh launch
        // does not take the return-from-background reconnect path.
        if (countCreated == 0) {
            isBackground = false;
        }
    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityResumed(Activity activity){
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState){
    }

    public void onActivityStarted(Activity activity) {
        activeActivity = activity;
        // On a first launch isBackground is false, so the reconnect path below runs only when
        // returning from the background.
        if (isBackground) {
            isBackground = false;
            Log.i("ApplicationStateWatcher", "app goes to foreground");
            if (appStateListener != null) {
                appStateListener.onGoToForeground();
            }
            if (isSkipDisconnectSocketForBackground()) {
                cancelSkipDisconnectSocketForBackground();
            }
            if (!SocketManager.getSocketManager().isConnected()) {
                try {
                    // getSession is called only as a check: if it throws
                    // InvalidUserSessionException, openConnection is skipped.
                    SessionModule.getSession();
                    SocketManager.getSocketManager().openConnection();
                } catch (InvalidUserSessionException ignore) {
                }
            }
        }
        activeActivityCount++;
    }

    public void onActivityStopped(Activity activity) {
        Activity visibleActivity = this.getVisibleActivity();
        // Going from A to B, B starts (active becomes B, count 2) before A stops (count 1), so the
        // reference is cleared only if it still points to the stopped activity.
        if (visibleActivity != null && visibleActivity.equals(activity)) {
            this.resetActiveActivity();
        }

        --this.activeActivityCount;
        // A rotation also stops the last visible activity, but isChangingConfigurations keeps it
        // from counting as going to the background; a count above zero for created activities is
        // required as well.
        if (this.activeActivityCount == 0 && this.countCreated > 0 && !activity.isChangingConfigurations()) {
            this.isBackground = true;
            if (this.appStateListener != null) {
                this.appStateListener.onGoToBackground();
            }

            if (!this.isSkipDisconnectSocketForBackground()) {
                SocketManager socketManger = SocketManager.getSocketManager();
                if (socketManger.isConnected() || socketManger.isConnecting()) {
                    socketManger.closeConnection();
                }
            } else {
                Log.i("ApplicationStateWatcher", "socket not disconnected");
            }

            // The skip flag is one-shot: it is cleared after one background transition, whether or
            // not it kept the socket open.
            if (this.isSkipDisconnectSocketForBackground()) {
                this.cancelSkipDisconnectSocketForBackground();
            }

            Log.i("ApplicationStateWatcher", "app goes to background");
        }
    }

    public synchronized void resetActiveActivity() {
        activeActivity = null;
    }

    public synchronized void resetAliveActivity() {
        aliveActivity = null;
    }

    public void setAppStateListener(AppStateListener appStateListener) {
        this.appStateListener = appStateListener;
    }

    public synchronized void setSkipDisconnectSocketForBackground() {
        this.isSkipDisconnectSocketForBackground = true;
    }

    /**
     * Callbacks run on the transitions detected above: onGoToBackground when the started count
     * reaches zero, onGoToForeground on the next start.
     */
    public interface AppStateListener {
        void onGoToBackground();

        void onGoToForeground();
    }
}
