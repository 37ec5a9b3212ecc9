/*
 * Buffers a session's analytics records in an in-memory EventLog and writes them to storage keyed
 * by the current session id. Plain, error, session and user records are appended directly. Timed
 * events are grouped by key. persistEvents merges the buffer into what is already stored for the
 * session, clears the buffer and saves the result. toJson serializes only the buffer, and mutating
 * methods lock on the store.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.UmengTimeStack;

import event.Event;
import event.ErrorEvent;
import event.ErrorInfo;
import event.EventGroup;
import event.EventLog;
import event.UserInfo;
import event.ValueEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import util.SessionIds;

public final class SessionStore {

	EventLog eventStore;
	private HashMap<String, UmengTimeStack> timeStacks;
	private HashMap<String, HashMap<String, String>> pageAttributes;
	int maxEvents;

	public SessionStore() {
		eventStore = new EventLog();
		timeStacks = new HashMap<>();
		pageAttributes = new HashMap<>();
		maxEvents = 10;
	}

	public final int getEventCount() {
		return this.eventStore.getCount();
	}

	public final void persistEvents(Context context) {
		// With an empty buffer nothing is loaded or saved.
		if (this.eventStore.getCount() > 0) {
			String sessionId = SessionIds.getSessionId(context);
			JSONObject eventLogJson = SessionPersistence.load(context,
					sessionId);

			EventLog stored = new EventLog();

			// With nothing stored yet, the saved log holds only the buffered events.
			if (eventLogJson != null) {
				stored.readJson(eventLogJson);
			}

			// Merge and reset share one lock, so an event added concurrently is either merged or
			// kept for the next persist. Loading and saving stay outside the lock.
			synchronized (this) {
				stored.merge(this.eventStore);
				this.eventStore.reset();
			}
			SessionPersistence.save(context, stored, sessionId);
		}
	}

	public final synchronized void addEvent(String eventId,
			String label, String sessionId, long time,
			int count) {
		eventStore.add(new ValueEvent(eventId, label, sessionId,
				count, time));
	}

	public final synchronized void addTimedEvent(String key, String label,
			HashMap<String, Object> attributes, long duration) {
		Event event = new Event(label, attributes, duration);

		// Invalid events are dropped silently.
		if (event.isValid()) {
			boolean exists = false;

			Iterator<EventGroup> iterator = this.eventStore.groups.iterator();

			while (iterator.hasNext()) {
				EventGroup group = iterator.next();
				// Only the first group with this key gets the event. Without a match a new group
				// is created.
				if (group.key.equals(key)) {
					exists = true;
					group.events.add(event);
					break;
				}
			}

			if (!exists) {
				this.eventStore.groups.add(new EventGroup(key, event));
			}
		}
	}

	public final synchronized void addSessionInfo(ErrorEvent sessionInfo) {
		this.eventStore.add(sessionInfo);
	}

	public final synchronized void addErrorInfo(ErrorInfo errorInfo) {
		this.eventStore.add(errorInfo);
	}

	public final synchronized void addUserInfo(UserInfo userInfo) {
		this.eventStore.add(userInfo);
	}

	public final synchronized JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			eventStore.writeJson(json);
		} catch (Exception e) {
			Log.d("MobclickAgent", "", e);
			json = null;
		}
		return json;
	}

	public final synchronized void reset() {
		this.eventStore.reset();
	}
}
