/*
 * Base of the stored records. Each one is stamped with the device's local date and time when it is
 * constructed. It is written and read as date and time strings, and counts as valid only while
 * both are set.
 */
package event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A record stamped with the local date and time it was made.
 */
public abstract class TimedRecord implements JsonSerializable {
    public String date;
    public String time;

    public TimedRecord() {
        Date now = new Date();
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
    }

    @Override
    public void writeJson(final JSONObject json) throws JSONException {
        json.put("date", date);
        json.put("time", time);
    }

    @Override
    public boolean isValid() {
        return date != null && time != null;
    }

    public void readJson(final JSONObject json) {
        // A missing key reads as null, so a stored record without date or time fails isValid and
        // is dropped on reading.
        date = json.optString("date", null);
        time = json.optString("time", null);
    }
}
