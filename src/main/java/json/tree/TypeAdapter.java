package json.tree;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Converts Json to a Java object and vice versa.
 *
 * @param <T> the type of Java object that this adapter can read and write
 */

public abstract class TypeAdapter<T> {

    /**
     * Writes one JSON value (an array, object, string, number, boolean or null) for {@code value}.
     *
     * @param out the stream to write to
     * @param value the Java object to write. May be null.
     */

    public abstract void write(JsonWriter out, T value);

    /**
     * Reads one JSON value (an array, object, string, number, boolean or null) and converts it to a Java object. Returns the converted object.
     *
     * @param in the stream to read from
     *
     * @return the converted Java object. May be null.
     */

    public abstract T read(JsonReader in);

}
