package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Wraps another adapter: reads a JSON {@code null} literal as a Java {@code null} and writes a
 * JSON {@code null} instead of invoking the wrapped adapter for {@code null} values.
 *
 * @param <T> the wrapped type
 */
public final class NullSafeAdapter<T> extends JsonAdapter<T> {

    /**
     * delegate object
     */
    public final JsonAdapter<T> delegate;

// constructors ------------------------------------------------------------------------------------------------------------------------------------------------

    /** Creates an adapter instance for the given delegate adapter. */
    public NullSafeAdapter(final JsonAdapter<T> delegate) {
        this.delegate = delegate;
    }

// JsonAdapter ------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public T fromJson(JsonReader in) throws IOException {
        // On a NULL token the delegate is never called, and the result is null.
        if (in.peek() == JsonReader.Token.NULL) {
            in.nextNull();
            return null;
        }
        return delegate.fromJson(in);
    }

    @Override
    public void toJson(JsonWriter out, T value) throws IOException {
        // The delegate only ever writes non-null values.
        if (value == null) {
            out.nullValue();
        } else {
            delegate.toJson(out, value);
        }
    }

    /**
     * Returns a string representation of this object.
     */
    @Override
    public String toString() {
        // A delegate printing as X gives "X.nullSafe()".
        return delegate + ".nullSafe()";
    }

}
