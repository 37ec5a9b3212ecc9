package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session's stored events, written to JSON through SessionJson.
 */
public final class Session {
    public final EventLog body;

    public Session(final EventLog body) {
        this.body = body;
    }

    public JSONObject toJson() throws JSONException {
        // Builds a new JSONObject from this session on each call.
        return new SessionJson(this);
    }
}
