/*
 * Tracks device connectivity in a static NetworkState and turns changes into "net_restored" or
 * "net_lost" local broadcasts. Each update queries ConnectivityManager and broadcasts only on a
 * real change away from a known state. It then hands the state to the one-shot listeners
 * registered through getNetworkState and clears them. onReceive re-checks connectivity and reopens
 * the socket when connectivity returns while the app is in the foreground. The constructor's
 * receiver keeps the static state in step with those broadcasts.
 */
package obbefen.com.textmagicmessenger.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class NetworkStateListener extends BroadcastReceiver {
    public static final String CONNECTIVITY_CHANGE_FILTER = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Shared by all static methods. It stays Undefined until the first update, so the first
     * reading never broadcasts.
     */
    private static NetworkState networkState = NetworkState.Undefined;
    /**
     * One-shot listeners, cleared after each delivery. Because this is a HashSet, adding the same
     * callback twice keeps a single entry.
     */
    private static Set<ResultCallback<NetworkState>> listeners = new HashSet<>();
    private static volatile NetworkStateListener networkStateListener;

    public NetworkStateListener() {
        // Any "net_lost" or "net_restored" broadcast, including one sent by this class, updates
        // the stored state without triggering a further broadcast.
        Broadcaster.registerReceiver(new BroadcastReceiver() {
                                         @Override
                                         public void onReceive(Context context, Intent intent) {
                                             String action = intent.getAction();
                                             Objects.requireNonNull(action);
                                             // only record the state here, without broadcasting it again
                                             switch (action) {
                                                 case "net_restored":
                                                     networkState = NetworkState.Connected;
                                                     break;
                                                 case "net_lost":
                                                     networkState = NetworkState.Disconnected;
                                                     break;
                                             }
                                         }
                                     },
                new String[]{"net_lost", "net_restored"});
    }

    public static synchronized void detachListener(ResultCallback<NetworkState> listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    /**
     * The listener is registered and connectivity is re-checked at once. updateNetworkState always
     * notifies listeners, so the callback is answered within this call; a null listener just
     * triggers the re-check.
     */
    public static synchronized void getNetworkState(ResultCallback<NetworkState> listener) {
        if (null != listener) {
            listeners.add(listener);
        }
        updateNetworkState(App.getContext());
    }

    /**
     * Lazily creates one shared instance with double-checked locking on the volatile field.
     */
    public static NetworkStateListener getNetworkStateListener() {
        NetworkStateListener localInstance = networkStateListener;
        if (localInstance == null) {
            synchronized (StatesSyncManager.class) {
                localInstance = networkStateListener;
                if (localInstance == null) {
                    networkStateListener = localInstance = new NetworkStateListener();
                }
            }
        }
        return localInstance;
    }

    public static synchronized void initNetworkState() {
        updateNetworkState(App.getContext());
    }

    /**
     * Broadcasts "net_lost" whenever the state is Disconnected, except when update is true and the
     * previous state was Connected, because setNetworkState has already broadcast that change. For
     * example, with update false and the state Disconnected it always broadcasts, while a
     * Connected-to-Disconnected update broadcasts only once.
     */
    public static synchronized void setConnectionLost(boolean update) {
        NetworkState previousState = networkState;
        if (update) {
            updateNetworkState(App.getContext());
        }
        if (networkState == NetworkState.Disconnected
                && !(update && previousState == NetworkState.Connected)) {
            Broadcaster.sendLocalBroadCast("net_lost");
        }
    }

    /**
     * Mirrors setConnectionLost: a Disconnected-to-Connected update relies on setNetworkState's
     * broadcast, so "net_restored" is not sent twice.
     */
    public static synchronized void setConnectionRestored(boolean update) {
        NetworkState previousState = networkState;
        if (update) {
            updateNetworkState(App.getContext());
        }
        if (networkState == NetworkState.Connected
                && !(update && previousState == NetworkState.Disconnected)) {
            Broadcaster.sendLocalBroadCast("net_restored");
        }
    }

    private static synchronized void setNetworkState(NetworkState newNetworkState) {
        // No broadcast when the state is unchanged or when it is leaving Undefined.
        if (networkState != newNetworkState && networkState != NetworkState.Undefined) {
            Broadcaster.sendLocalBroadCast(newNetworkState == NetworkState.Connected
                    ?
                    "net_restored"
                    :
                    "net_lost");
        }
        networkState = newNetworkState;
    }

    private static synchronized void throwNetworkStateToListeners() {
        if (listeners.size() > 0) {
            for (ResultCallback<NetworkState> listener : listeners) {
                listener.onResult(networkState);
            }
            listeners.clear();
        }
    }

    /**
     * Falls back to the App context when context is null. Any exception counts as disconnected,
     * and the method returns true only for a network that is connected or connecting.
     */
    private static synchronized boolean updateNetworkState(Context context) {
        try {
            NetworkInfo activeNetwork = ((ConnectivityManager) (context == null ? App.getContext() : context)
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();

            boolean isNetworkConnected = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();
            if (isNetworkConnected) {
                setNetworkState(NetworkState.Connected);
                throwNetworkStateToListeners();
                return true;
            }
            setNetworkState(NetworkState.Disconnected);
            throwNetworkStateToListeners();
        } catch (Exception e) {
            Log.e("NetworkStateListener", "updateNetworkState", e);
            setNetworkState(NetworkState.Disconnected);
            throwNetworkStateToListeners();
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Captured before the update so that a Disconnected-to-Connected transition can be
        // detected; a first reading from Undefined does not reopen the socket.
        NetworkState preNetworkState = networkState;
        boolean networkConnected = updateNetworkState(context);
        if (preNetworkState == NetworkState.Disconnected && networkConnected) {
            if (!App.isAppInBackground()) {
                SocketManager.getSocketManager().openConnection();
            } else {
                Log.w("NetworkStateListener", "not gonna open socket connection for background app");
            }
        }
    }


}
