/*
 * Walks an org.json value tree recursively and reports whether a byte array appears anywhere
 * inside it. Arrays and objects are searched item by item, stopping at the first byte[] found.
 * Every other type, including null, counts as holding no binary.
 */
package json.util;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBinaryChecker {

    public static final Logger LOGGER = Logger.getLogger(JsonBinaryChecker.class.getName());

    /**
     * Example: a JSONArray holding 1 and a nested JSONArray that holds a byte[] returns true
     * through the inner recursive call.
     */
    public static boolean containsBinary(final Object o) {

        if(o == null) {

            return false;

        }

        if(o instanceof byte[]) {

            return true;

        }

        else if(o instanceof JSONArray) {

            final JSONArray array = (JSONArray) o;

            final int length = array.length();

            for(int i = 0; i < length; i++) {

                final Object item;

                try {

                    // Null slots become Java null, so the recursive call returns false for them.
                    item = array.isNull(i) ? null : array.get(i);

                }

                catch(JSONException e) {

                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONArray", e);

                    // A read failure logs a warning and ends the whole check with false, even if
                    // later items would hold a byte[].
                    return false;

                }

                if(containsBinary(item)) {

                    return true;

                }

            }

        }

        else if(o instanceof JSONObject) {

            final JSONObject object = (JSONObject) o;

            for(final Iterator<String> iterator = object.keys(); iterator.hasNext();) {

                final String name = iterator.next();

                final Object item;

                try {

                    item = object.get(name);

                }

                catch(JSONException e) {

                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);

                    // Object reads follow the same rule: one failing key stops the search and
                    // reports false.
                    return false;

                }

                if(containsBinary(item)) {

                    return true;

                }

            }

        }

        return false;

    }

}
