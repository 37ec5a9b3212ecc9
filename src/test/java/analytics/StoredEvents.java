package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import util.SessionIds;

/**
 * Reads what the session tracker holds for the current session, persisted and buffered.
 */
public final class StoredEvents {

    public static void flush() throws Exception {
        // Blocks until an empty task queued after earlier work has run; after 5 seconds get throws
        // TimeoutException.
        AnalyticsFacade.getSessionTracker().executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    public static void reset() throws Exception {
        flush();
        // Flushed first, so a queued task cannot write into the store after the reset.
        AnalyticsFacade.getSessionTracker().store.reset();
    }

    /** The records of a kind ("event", "error"), or else the timed events with that id. */
    public static List<JSONObject> find(Context context, String name) throws Exception {
        flush();
        List<JSONObject> found = new ArrayList<JSONObject>();
        // Persisted records come before buffered ones in the result.
        JSONObject saved = SessionPersistence.load(context, SessionIds.getSessionId(context));
        for (JSONObject log : new JSONObject[] {saved, AnalyticsFacade.getSessionTracker().store.toJson()}) {
            // A missing log or a missing key adds nothing.
            JSONArray records = log == null ? null : log.optJSONArray(name);
            for (int i = 0; records != null && i < records.length(); i++) {
                found.add(records.getJSONObject(i));
            }
            JSONArray groups = log == null ? null : log.optJSONArray("ekv");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                // Each "ekv" group is an object whose first key holds its event array; only that
                // first key is read.
                JSONArray events = groups.getJSONObject(i).getJSONArray(groups.getJSONObject(i).keys().next());
                for (int j = 0; j < events.length(); j++) {
                    // Timed events are matched by their "id", not by the record kind.
                    if (name.equals(events.getJSONObject(j).getString("id"))) {
                        found.add(events.getJSONObject(j));
                    }
                }
            }
        }
        return found;
    }

    /** The tags of the counted events, each with ":" and its label when it has one. */
    public static List<String> tags(Context context) throws Exception {
        List<String> tags = new ArrayList<String>();
        for (JSONObject event : find(context, "event")) {
            // ":" and the label are appended only when the event has a label.
            tags.add(event.getString("tag") + (event.has("label") ? ":" + event.getString("label") : ""));
        }
        return tags;
    }
}
