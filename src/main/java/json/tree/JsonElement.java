package json.tree;

import java.io.IOException;
import java.io.StringWriter;

import bind.JsonAdapters.JsonElementAdapter;
import com.google.gson.stream.JsonWriter;

/**
 * Base class of the elements of a JSON tree, such as {@link JsonObject}, {@link JsonPrimitive}
 * and {@link JsonNull}.
 *
 * @see JsonObject
 * @see JsonPrimitive
 * @see JsonNull
 */

public abstract class JsonElement {

    /**
     * Returns a String representation of this element. JSON is used as the format for the
     * String.
     *
     * @return a String representation of this element.
     */

    @Override

    public final String toString() {

        // The method is final, so every subclass prints as JSON through the same element adapter.
        // The text is built in memory and returned whole.
        StringWriter stringWriter = new StringWriter();

        try {

            JsonWriter jsonWriter = new JsonWriter(stringWriter);

            // Lenient mode is set on the writer before anything is written.
            jsonWriter.setLenient(true);

            JsonElementAdapter.write(jsonWriter, this);

        } catch (IOException e) {

            // The catch exists only because write declares IOException.
            throw new AssertionError(e); // No I/O writing to a StringWriter

        }

        return stringWriter.toString();

    }

}
