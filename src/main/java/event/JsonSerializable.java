package event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface specifies function for data structure serialization to
 * json format and for validating its status.
 */
public interface JsonSerializable {

    /**
     * Write this object to a JSONObject.
     *
     * @param   e  JSONObject that will contains all information of
     *             this object after this function call.
     */
    void writeJson(JSONObject e) throws JSONException;

    /**
     * Check if this object is valid.
     *
     * @return true if it is valid. False otherwise
     */
    boolean isValid();
}
