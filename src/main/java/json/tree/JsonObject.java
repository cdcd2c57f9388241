package json.tree;

import com.google.gson.internal.LinkedTreeMap;

/**
 * A class representing an object type in Json. An object consists of name-value pairs where names
 * are strings, and values are any other type of {@link JsonElement}.
 *
 * @see JsonPrimitive
 * @see JsonNull
 */

public final class JsonObject extends JsonElement {

    /**
     * The members of this object.
     */

    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    @Override

    public final boolean equals(Object o) {

        // Two objects are equal exactly when their member maps are equal.
        return o == this || o instanceof JsonObject && ((JsonObject) o).members.equals(members);

    }

    @Override

    public final int hashCode() {

        // The hash follows the members, so changing members changes the hash. An object stored as
        // a hash key must not be changed.
        return members.hashCode();

    }

}
