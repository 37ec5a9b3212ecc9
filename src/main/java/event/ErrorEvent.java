package event;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * The class represents error events happened in an android app.
 * The content of Error events is in the format of {context: "..."}.
 */
public final class ErrorEvent extends TimedRecord implements JsonSerializable {

    /**
     * The field key of an ErrorEvent instance to a JSONObject instance.
     */
    private final String contextKey = "context";

    /**
     * Content of an ErrorEvent instance
     */
    public String stackTrace;

    /**
     * Constructor for an empty ErrorEvent
     */
    public ErrorEvent() {
        super();
    }

    /**
     * Constructor for an ErrorEvent that contains exception information
     *
     * @param   e exception instance as cause of an ErrorEvent instance
     */
    public ErrorEvent(final Throwable e) {
        // A null throwable leaves stackTrace null, and isValid then rejects the event.
        stackTrace = formatStackTrace(e);
    }

    /**
     * Formats an exception instance and its causes to a string
     *
     * @param   t exception instance to be formatted
     */
    private static String formatStackTrace(final Throwable t) {
        String content = null;
        if (t != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                Throwable err = t;
                // The cause chain is walked so that every cause is printed one after another into
                // the same buffer.
                do {
                    err.printStackTrace(pw);
                    err = err.getCause();
                } while (err != null);
                content = sw.toString();
                pw.close();
                sw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Write an ErrorEvent instance to a JSONObject
     *
     * @param   json JSONObject to which ErrorEvent instance will be written
     */
    @Override
    public void writeJson(final JSONObject json) throws JSONException {
        json.put("date", this.date);
        json.put("time", this.time);
        json.put(this.contextKey, this.stackTrace);
    }

    /**
     * Check if an ErrorEvent Instance is valid
     *
     * @return true if this ErrorEvent instance is valid, false otherwise
     */
    @Override
    public boolean isValid() {
        // An event without a stack trace is invalid whatever its timestamps hold.
        if (this.stackTrace == null) {
            Logger.log("MobclickAgent", "mContent is not initialized");
            return false;
        } else {
            return super.isValid();
        }
    }

    /**
     * Read a ErrorEvent instance from a JSONObject
     *
     * @param   json JSONObject from which ErrorEvent instance will be read
     */
    @Override
    public void readJson(final JSONObject json) {
        if (json != null) {
            // If a field is missing, the fields read before it stay set and the rest keep their
            // earlier values.
            try {
                this.date = json.getString("date");
                this.time = json.getString("time");
                this.stackTrace = json.getString("context");
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
