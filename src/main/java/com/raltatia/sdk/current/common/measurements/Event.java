/*
 * Holds a named event with optional key/value extras, a timestamp and an occurrence count, and
 * turns lists of events into a JSON array string. Equality and hashing look only at the name and
 * the extras, so events that differ just in timestamp or occurrences are equal and hash alike. The
 * static toJson walks the list and calls the private per-event toJson. That method writes NAME and
 * TIME, then lifts each extra into a top-level key of the same object.
 */
package com.raltatia.sdk.current.common.measurements;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    public String name;
    @Nullable
    public Extra[] extras;
    public long timestamp;
    public int occurrences;

    public Event(String name, @Nullable Extra[] extras, long timestamp, int occurrences) {
        this.name = name;
        this.extras = extras;
        this.timestamp = timestamp;
        this.occurrences = occurrences;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Event)) {
            return false;
        }

        Event event = (Event) o;

        // name is dereferenced, so an event with a null name throws here.
        if (!name.equals(event.name)) {
            return false;
        }

        // Arrays.equals treats two null extras arrays as equal; otherwise it compares element by
        // element, in order, with Extra.equals.
        return Arrays.equals(extras, event.extras);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal events always get equal hash
        // codes.
        int result = name.hashCode();
        result = 31 * result + Arrays.hashCode(extras);
        return result;
    }

    /**
     * One key/value pair; the key is fixed at construction, while the value field can be
     * reassigned.
     */
    public static class Extra {
        public final String key;
        public Object value;

        public Extra(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Extra)) {
                return false;
            }

            Extra extra = (Extra) o;

            // key is dereferenced, so an Extra with a null key throws when compared.
            if (!key.equals(extra.key)) {
                return false;
            }
            // Values are compared null-safely: two extras with the same key and both values null
            // are equal.
            return value != null ? value.equals(extra.value) : extra.value == null;
        }

        @Override
        public int hashCode() {
            int result = key.hashCode();
            // A null value contributes 0, matching the null-safe comparison in equals.
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

    public static String toJson(@Nullable List<Event> events) {
        // A null list yields an empty string, while an empty list yields "[]".
        if (events != null) {
            final JSONArray eventArray = new JSONArray();
            // Each element is dereferenced, so a null entry in the list throws.
            for (Event event : events) {
                final JSONObject jsonObject = event.toJson();
                eventArray.put(jsonObject);
            }
            return eventArray.toString();
        }
        return "";
    }

    private JSONObject toJson() {
        final JSONObject json = new JSONObject();
        // An extra that cannot be written is left out; the other fields are still written.
        try {
            json.put("NAME", name);
            json.put("TIME", timestamp);
            if (extras != null && extras.length != 0) {
                for (Extra extra : extras) {
                    try {
                        // Extras share one object with NAME and TIME, so an extra keyed NAME or
                        // TIME replaces that field, and an extra with a null value removes its
                        // key.
                        json.put(extra.key, extra.value);
                    } catch (JSONException e) {
                        // Leave out only this extra and keep writing the rest.
                    }
                }
                // This check sits inside the extras branch, so an event with no extras never
                // carries OCCURRENCES, and a count of zero or less is never written.
                if (occurrences > 0) {
                    json.put("OCCURRENCES", occurrences);
                }
            }
        } catch (JSONException e) { /* Empty */ }
        return json;
    }
}
