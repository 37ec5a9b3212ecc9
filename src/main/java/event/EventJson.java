package event;

import org.json.JSONObject;

/**
 * The class EventJson extends class JSONObject and fills itself from an
 * event of an EventGroup on construction.
 */
final class EventJson extends JSONObject {

    final EventGroup group;

    EventJson(final EventGroup group, final Event evt) {
        super();
        this.group = group;
        // Fields are written once, at construction, so later changes to the event do not show up
        // here.
        evt.writeJson(this);
    }
}
