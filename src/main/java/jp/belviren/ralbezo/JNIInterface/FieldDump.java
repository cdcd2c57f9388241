/*
 * Reads, by reflection, every field declared on the object's own runtime class, private ones
 * included; inherited fields are not listed.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

/**
 * The text of a data class of this package, as its toString gives it: the class name, then each
 * declared field with its value, one a line.
 */
final class FieldDump {
    private FieldDump() { }

    static String describe(Object data) {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+data.getClass().getCanonicalName()+"\n");
        for ( Field f : data.getClass().getDeclaredFields() ) {
            try {
                f.setAccessible(true);
                Object obj = f.get(data);
                // Values are joined by string concatenation, so null prints as null and an array
                // prints its type and hash code rather than its elements.
                sb.append(f.getName()+" = "+obj+"\n");
            } catch (IllegalAccessException e) {
                sb.append(f.getName()+" = access denied\n");
            }
        }

        return sb.toString();
    }
}
