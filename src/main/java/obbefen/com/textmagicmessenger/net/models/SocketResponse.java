/*
 * Parses a JSON message whose header object supplies type, timestamp, appId and state, and keeps
 * the whole message in object.
 */
package obbefen.com.textmagicmessenger.net.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponse {

    public String type;
    public String timestamp;
    public String appId;
    public Long state;
    public JSONObject object;

    public SocketResponse(String json) {
        // Null or empty text leaves every field null; text that fails to parse prints the stack
        // trace and also leaves them null.
        if (!TextUtils.isEmpty(json)) {
            try {
                init(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SocketResponse(JSONObject json) {
        init(json);
    }

    private void init(JSONObject json) {
        try {
            JSONObject objectHeader = json.getJSONObject("header");

            if (objectHeader != null) {
                type = objectHeader.getString("type");
                timestamp = objectHeader.getString("timestamp");
                appId = objectHeader.getString("appId");
                state = objectHeader.getLong("state");
            }

            // object is set only after all four header reads succeed. A missing header or field
            // jumps to the catch, which leaves object null but keeps fields already read: with no
            // appId, type and timestamp stay set.
            object = json;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
