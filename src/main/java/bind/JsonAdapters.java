/*
 * Writes a json.tree element to a Gson JsonWriter, recursing on its kind. Null and JsonNull become
 * JSON null, a primitive is written according to the class of the value it holds, and every other
 * element is written as an object whose member values go back through write.
 */
package bind;

import java.io.IOException;
import java.util.Map;

import com.google.gson.stream.JsonWriter;

import json.tree.JsonElement;
import json.tree.JsonNull;
import json.tree.JsonObject;
import json.tree.JsonPrimitive;

/**
 * Writers for the json.tree elements.
 */
public final class JsonAdapters {

    public static final class JsonElementAdapter {

        /**
         * Writes an element and, for an object, its members in order as JSON.
         */
        public static void write(JsonWriter out, JsonElement element) throws IOException {
            // A Java null is written the same way as JsonNull, so a member whose value is null
            // becomes JSON null.
            if (element == null || element instanceof JsonNull) {
                out.nullValue();
            } else if (element instanceof JsonPrimitive) {
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.value instanceof Number) {
                    // Number is tested before Boolean; a string and any other held value are
                    // written through getAsString.
                    out.value(primitive.getAsNumber());
                } else if (primitive.value instanceof Boolean) {
                    out.value(primitive.getAsBoolean());
                } else {
                    out.value(primitive.getAsString());
                }
            } else {
                // Every element that is neither null nor primitive is cast to JsonObject; an
                // element of another class throws ClassCastException here.
                out.beginObject();
                // Members are written in the iteration order of the members map, so the JSON order
                // follows that map.
                for (Map.Entry<String, JsonElement> member : ((JsonObject) element).members.entrySet()) {
                    out.name(member.getKey());
                    write(out, member.getValue());
                }
                out.endObject();
            }
        }
    }
}
