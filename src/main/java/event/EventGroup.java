package event;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class contains fields and methods necessary for event group data structure
 * serialization from/to Json format, validating event group data structure and
 * adding and merging events.
 */
public final class EventGroup implements JsonSerializable {

    /**
     * Event group key.
     */
    public String key;

    /**
     * Events of this group.
     */
    public ArrayList<Event> events;

    /**
     * Constructor of class EventGroup
     */
    public EventGroup() {
        // The list is never null, so merge and isValid can use it directly.
        this.events = new ArrayList<Event>();
    }

    public EventGroup(final String eid, final Event evt) {
        this.key = eid;
        this.events = new ArrayList<Event>();
        this.events.add(evt);
    }

    /**
     * Write an event group data structure to a JSONObject.
     *
     * @param   json  JSONObject that will contains fields of an event group
     * 		  data structure after this function call.
     */
    @Override
    public void writeJson(final JSONObject json) throws JSONException {
        JSONArray currdata = new JSONArray();
        for (Event evt : this.events) {
            currdata.put(new EventJson(this, evt));
        }
        // The group serializes as a single key, {key: [event, ...]}, which readJson expects in
        // return.
        json.put(this.key, currdata);
    }

    /**
     * Merge an event array into existing event array
     * @param ed the event group to be merged
     */
    public void merge(final EventGroup ed) {
        // Events are appended without removing duplicates, and the other group's key is ignored.
        this.events.addAll(ed.events);
    }

    /**
     * Check if an event group data structure is valid. Event group data
     * structure must contains event id and its event array is nonempty
     * @return true if this EventGroup instance is valid, false otherwise.
     */
    @Override
    public boolean isValid() {
        // A group with a null key or no events is invalid, and one invalid event makes the whole
        // group invalid.
        if (this.key == null || this.events.size() == 0) {
            return false;
        }
        for (Event evt : this.events) {
            if (!evt.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Read an event group instance data from a JSONObject
     *
     * @param   json  JSONObject that instance data to be taken from.
     */
    public void readJson(final JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // Only the first key of the object is read, so any further groups in the same object are
        // ignored.
        if (json.length() != 0) {
            this.key = json.keys().next();
        }
        if (this.key != null) {
            JSONArray currData = json.getJSONArray(this.key);
            for (int i = 0; i < currData.length(); i++) {
                Event evt = new Event();
                JSONObject currObj = currData.getJSONObject(i);
                if (currObj != null) {
                    try {
                        evt.id = currObj.getString("id");
                        evt.timestamp = currObj.getLong("ts");
                        if (currObj.has("du")) {
                            evt.duration = currObj.getLong("du");
                        }
                        // The known fields are removed so that every remaining field becomes a
                        // custom attribute; this changes the caller's JSON.
                        currObj.remove("id");
                        currObj.remove("ts");
                        currObj.remove("du");
                        Iterator<String> keys = currObj.keys();
                        while (keys.hasNext()) {
                            String currk = keys.next();
                            evt.attributes.put(currk, currObj.get(currk));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.events.add(evt);
            }
        }
    }
}
