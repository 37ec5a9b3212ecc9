package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class SessionJson extends class JSONObject and fills itself
 * from the body of a Session on construction.
 */
final class SessionJson extends JSONObject {

    final Session session;

    SessionJson(final Session sess) throws JSONException {
        super();
        this.session = sess;
        // Only the session body is written; the session reference itself is kept but not
        // serialized.
        sess.body.writeJson(this);
    }

}
