/*
 * Base for socket event handlers: each holds an action type and the raw event JSON, and a subclass
 * acts on it in processActionType. Every getter reads from the event's "payload" object and
 * returns null instead of throwing when a key is missing or has the wrong type.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventProcessor {
    public final String actionType;
    public final JSONObject eventObject;

    public EventProcessor(String actionType, JSONObject object) {
        this.actionType = actionType;
        this.eventObject = object;
        Log.i("EventProcessor", "actionType " + actionType);
    }

    public Integer getEventId(){
        JSONObject  eventObject = getEventObject();
        Integer result = null;
        if (eventObject!=null) {
            try {
                // Null is returned when the payload is missing or its "id" is absent or not an
                // integer.
                result = eventObject.getInt("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Integer[] getEventIds(){
        JSONArray idsArray;
        try {
            // Reads payload.ids; any JSONException on the path leaves the array null, so the
            // method returns null.
            idsArray = eventObject.getJSONObject("payload").getJSONArray("ids");
        } catch (JSONException e) {
            idsArray = null;
            e.printStackTrace();
        }
        Integer[] result = null;
        if (idsArray!=null) {
            result = new Integer[idsArray.length()];
            for (int i = 0; i< idsArray.length(); i++){
                try {
                    // An element that cannot be read as an int leaves null in its slot, so the
                    // array can hold nulls.
                    result[i] = idsArray.getInt(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Same lookup as getEventId but for any key of the payload.
     */
    public Integer getEventInteger(String key){
        JSONObject  eventObject = getEventObject();
        Integer result = null;
        if (eventObject != null) {
            try {
                result = eventObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public JSONObject getEventObject() {
        JSONObject result = null;
        try {
            // Null when the event has no "payload" object; the other getters rely on this.
            result = eventObject.getJSONObject("payload");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public abstract void processActionType();
}
