package json.tree;

/**
 * A class representing a JSON null value.
 *
 * @see JsonElement
 */

public final class JsonNull extends JsonElement {

    /**
     * The shared instance.
     */

    public static final JsonNull INSTANCE = new JsonNull();

    /**
     * Creates a new JSON null object.
     *
     * @deprecated use {@link #INSTANCE} instead
     */

    @Deprecated
    public JsonNull() {

    }

    @Override

    public final boolean equals(Object other) {

        // Any JsonNull equals any other, so an instance made with the deprecated constructor still
        // equals INSTANCE.
        return other == this || other instanceof JsonNull;

    }

    @Override

    public final int hashCode() {

        // All instances share one hash, which matches equals.
        return JsonNull.class.hashCode();

    }

}
