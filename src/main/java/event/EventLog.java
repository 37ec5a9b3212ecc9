/*
 * Collects a session's events in two shapes. Timed events sit in keyed groups, written as the
 * "ekv" array, and records are sorted by class into four kinds, each written as an array under its
 * kind name. readJson rebuilds a log from that JSON and writeJson produces it. merge copies
 * another log in, and getCount totals both shapes so a caller can tell when the log is full.
 */
package event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * The events of a session: the timed events in groups ("ekv"), and the records by kind ("event",
 * "error", "error_info", "user_info"), each kind a JSON array.
 */
public final class EventLog {
    /**
     * Order matters twice: readJson reads kinds in this order, and kindOf picks names by index, so
     * reordering remaps classes to names.
     */
    private static final String[] KINDS = {"event", "error", "error_info", "user_info"};

    public final ArrayList<EventGroup> groups = new ArrayList<EventGroup>();
    /**
     * LinkedHashMap keeps kinds in the order they first appeared, and writeJson emits them in that
     * order.
     */
    private final Map<String, List<TimedRecord>> records = new LinkedHashMap<String, List<TimedRecord>>();

    private static String kindOf(final TimedRecord record) {
        // Any record that is none of the first three classes, UserInfo included, is filed as
        // user_info.
        return record instanceof ValueEvent ? KINDS[0] : record instanceof ErrorEvent ? KINDS[1]
                : record instanceof ErrorInfo ? KINDS[2] : KINDS[3];
    }

    private static TimedRecord create(final String kind) {
        switch (kind) {
            case "event": return new ValueEvent();
            case "error": return new ErrorEvent();
            case "error_info": return new ErrorInfo();
            default: return new UserInfo();
        }
    }

    /** An invalid record is dropped. */
    public void add(final TimedRecord record) {
        if (record.isValid()) {
            // A kind's list is made on its first valid record, so add leaves no empty list behind.
            records.computeIfAbsent(kindOf(record), k -> new ArrayList<TimedRecord>()).add(record);
        }
    }

    public int getCount() {
        int count = 0;
        for (List<TimedRecord> kind : records.values()) {
            count += kind.size();
        }
        for (EventGroup group : groups) {
            count += group.events.size();
        }
        return count;
    }

    /** Copies the other log's events into this one, so that resetting the other keeps them here. */
    public void merge(final EventLog other) {
        for (EventGroup group : other.groups) {
            EventGroup mine = null;
            // There is no break, so when two groups share a key the last one receives the merge.
            for (EventGroup candidate : groups) {
                if (candidate.key.equals(group.key)) {
                    mine = candidate;
                }
            }
            if (mine == null) {
                // A key this log lacks gets a fresh group here instead of taking the other log's
                // group object.
                mine = new EventGroup();
                mine.key = group.key;
                groups.add(mine);
            }
            mine.merge(group);
        }
        for (Map.Entry<String, List<TimedRecord>> kind : other.records.entrySet()) {
            // The records themselves are shared and only the lists are separate, so reset on the
            // other log, which clears its map, leaves them here.
            records.computeIfAbsent(kind.getKey(), k -> new ArrayList<TimedRecord>()).addAll(kind.getValue());
        }
    }

    public void reset() {
        groups.clear();
        records.clear();
    }

    public void readJson(final JSONObject json) {
        try {
            JSONArray ekv = json.optJSONArray("ekv");
            for (int i = 0; ekv != null && i < ekv.length(); i++) {
                EventGroup group = new EventGroup();
                group.readJson(ekv.getJSONObject(i));
                groups.add(group);
            }
            for (String kind : KINDS) {
                JSONArray list = json.optJSONArray(kind);
                for (int i = 0; list != null && i < list.length(); i++) {
                    TimedRecord record = create(kind);
                    record.readJson(list.getJSONObject(i));
                    // Going through add drops any record whose isValid fails, such as one stored
                    // without date or time.
                    add(record);
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops reading there, and whatever was read before it stays in the
            // log.
            Logger.error("MobclickAgent", "cannot read the stored events", e);
        }
    }

    public void writeJson(final JSONObject json) throws JSONException {
        // An empty group list writes no ekv key at all, and readJson treats a missing key as no
        // groups.
        if (!groups.isEmpty()) {
            JSONArray ekv = new JSONArray();
            for (EventGroup group : groups) {
                JSONObject item = new JSONObject();
                group.writeJson(item);
                ekv.put(item);
            }
            json.put("ekv", ekv);
        }
        for (Map.Entry<String, List<TimedRecord>> kind : records.entrySet()) {
            JSONArray list = new JSONArray();
            for (TimedRecord record : kind.getValue()) {
                JSONObject item = new JSONObject();
                record.writeJson(item);
                list.put(item);
            }
            json.put(kind.getKey(), list);
        }
    }
}
