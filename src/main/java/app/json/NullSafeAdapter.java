package app.json;

import f3.q_2;
import f3.u_2;
import f3.y_2;

import java.io.IOException;

/**
 * Wraps another adapter: reads a JSON {@code null} literal as a Java {@code null} and writes a
 * JSON {@code null} instead of invoking the wrapped adapter for {@code null} values.
 *
 * @param <T> the wrapped type
 */
public final class NullSafeAdapter<T> extends q_2<T> {

    /**
     * delegate object
     */
    public final q_2<T> delegate;

// constructors ------------------------------------------------------------------------------------------------------------------------------------------------

    /** Creates an adapter instance for the given delegate adapter. */
    public NullSafeAdapter(final q_2<T> delegate) {
        this.delegate = delegate;
    }

// q_2 ------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public T a(u_2 in) {
        // On a NULL token the delegate is never called, and the result is null.
        if (in.I() == u_2.b_2.NULL) {
            in.E();
            return null;
        }
        return delegate.a(in);
    }

    @Override
    public void e(y_2 out, T value) throws IOException {
        // The delegate only ever writes non-null values.
        if (value == null) {
            out.x();
        } else {
            delegate.e(out, value);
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
