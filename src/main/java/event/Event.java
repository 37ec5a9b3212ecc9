/*
 * Holds one timed event: an id, its creation time in epoch milliseconds, an optional duration and
 * free attributes. All of these are written flat into one JSON object, with the attributes beside
 * id, ts and du.
 */
package event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * A timed event with its attributes, kept in an event group.
 */
public final class Event implements JsonSerializable {
    public String id;
    public long timestamp;
    public long duration;
    /**
     * The caller's entries are copied in, so later changes to the caller's map do not reach the
     * event.
     */
    public final HashMap<String, Object> attributes = new HashMap<String, Object>();

    public Event() {
    }

    public Event(final String id, final HashMap<String, Object> attributes, final long duration) {
        this.id = id;
        this.timestamp = System.currentTimeMillis();
        this.duration = duration;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    @Override
    public void writeJson(final JSONObject json) {
        try {
            json.put("id", id);
            json.put("ts", timestamp);
            // A zero or negative duration is left out, so du appears only for events that lasted.
            if (duration > 0L) {
                json.put("du", duration);
            }
            for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
                // An attribute named id, ts or du overwrites that field in the output.
                json.put(attribute.getKey(), attribute.getValue());
            }
        } catch (JSONException e) {
            Logger.error("MobclickAgent", "cannot write event " + id, e);
        }
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && timestamp > 0L;
    }
}
