/*
 * Parses a socket JSON event into a SocketResponse. When run, it pushes the event's type and state
 * into StatesSyncManager. It then either swallows the event against a per-type ignore counter that
 * SocketManager shares, or hands it to a processor built by SocketManager's factory. init must be
 * called before run or either getter, since each of them re-parses the stored JSON; a parse
 * failure is logged, and the getters then return an empty string.
 */
package obbefen.com.textmagicmessenger.util;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.net.StatesSyncManager;
import obbefen.com.textmagicmessenger.net.models.SocketResponse;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;

public class EventTask implements Runnable{

    private JSONObject jsonObject;

    /**
     * Key that HandleEventsQueue compares to spot duplicate events: the type followed directly by
     * the state, with no separator between them.
     */
    public String getEventInfo(){
        String info = "";

        try {
            if (jsonObject != null) {
                SocketResponse response = new SocketResponse(jsonObject);
                info = response.type + response.state;
            }
        } catch (Exception ex){
            Log.e("EventTask","getEventInfo ", ex);
        }

        return info;
    }

    public String getEventType(){
        String info = "";

        try {
            if (jsonObject != null) {
                SocketResponse response = new SocketResponse(jsonObject);
                info = response.type;
            }
        } catch (Exception ex){
            Log.e("EventTask","getEventInfo ", ex);
        }

        return info;
    }

    public EventTask init (JSONObject jsonObject){
        this.jsonObject = jsonObject;
        return this;
    }

    @Override
    public void run() {
        try {
            final SocketResponse response = new SocketResponse(jsonObject);

            try {
                // States are updated before the ignore check, so events that are swallowed below
                // still reach StatesSyncManager.
                StatesSyncManager.get().updateStates(response.type, response.state);
                HashMap<String, Integer> ignoreEventsMap = SocketManager.getIgnoreEventsMap();
                // The ignore map is shared through SocketManager, so the read, decrement and
                // write-back happen under the SocketManager instance lock as one step.
                synchronized (SocketManager.getSocketManager()) {
                Integer ignoreEventsCnt = ignoreEventsMap.get(response.type);

                if (ignoreEventsCnt != null) {
                    // Traces: a stored 2 becomes 1 and is written back, and this event is skipped;
                    // a stored 1 becomes 0, and the entry is removed and the event skipped; a
                    // stored 0 or less goes negative, and the entry is removed but the event falls
                    // through to processing.
                    ignoreEventsCnt--;

                    if (ignoreEventsCnt > 0) {
                        ignoreEventsMap.put(response.type, ignoreEventsCnt);
                        return;
                    } else {
                        ignoreEventsMap.remove(response.type);

                        if (ignoreEventsCnt == 0) {
                            return;
                        }
                    }
                }
                }

                // Reached when the type has no ignore entry or its count had already run out.
                // Failures here are logged as buildProcessor, while a JSON parse failure goes to
                // the outer catch.
                SocketManager.getFactory()
                        .buildProcessor(response.type, response.object)
                        .processActionType();
            } catch (Exception ex) {
                Log.e("EventTask", "buildProcessor ", ex);
            }
        }catch (Exception ex){
            Log.e("EventTask","parse SocketResponse ", ex);
        }
    }
}
