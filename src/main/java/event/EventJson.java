package event;

import org.json.JSONObject;

/**
 * The class EventJson extends class JSONObject and fills itself from an
 * event of an EventGroup on construction.
 */
final class EventJson extends JSONObject {

    final EventGroup eg;

    EventJson(final EventGroup ed, final Event evt) {
        super();
        this.eg = ed;
        // Fields are written once, at construction, so later changes to the event do not show up
        // here.
        evt.writeJson(this);
    }
}
