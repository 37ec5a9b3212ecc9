/*
 * A counted event carrying a tag, an optional label, a session id, a count and a duration,
 * serialised on top of TimedRecord's date and time. It is valid only with a non-empty tag.
 */
package event;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A counted event with an optional label, in the session it happened in.
 */
public final class ValueEvent extends TimedRecord {
    public String tag;
    public String label;
    public String sessionId;
    public int count;
    public long duration;

    public ValueEvent() {
        super();
    }

    public ValueEvent(String tag, String label, String sessionId, int count, long duration) {
        super();
        this.tag = tag;
        this.label = label;
        this.sessionId = sessionId;
        this.count = count;
        this.duration = duration;
    }

    @Override
    public void writeJson(final JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put("tag", tag);
        // putOpt skips a null label, so the key is absent rather than null.
        json.putOpt("label", label);
        json.put("session_id", sessionId);
        json.put("acc", count);
        if (duration > 0L) {
            // du is written only when positive, and on reading optLong turns its absence back into
            // 0.
            json.put("du", duration);
        }
    }

    @Override
    public boolean isValid() {
        // An empty tag makes the event invalid even with date and time set.
        return !TextUtils.isEmpty(tag) && super.isValid();
    }

    @Override
    public void readJson(final JSONObject json) {
        super.readJson(json);
        tag = json.optString("tag", null);
        label = json.optString("label", null);
        sessionId = json.optString("session_id", null);
        // A missing acc reads as 0.
        count = json.optInt("acc");
        duration = json.optLong("du");
    }
}
