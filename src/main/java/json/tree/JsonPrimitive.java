package json.tree;

import java.io.Serializable;
import java.math.BigInteger;

import com.google.gson.internal.LazilyParsedNumber;

/**
 * A class representing a Json primitive value: a String, a Boolean or a Number.
 */

public final class JsonPrimitive extends JsonElement {

    /**
     * The wrapped value.
     */

    public final Serializable value;

    /**
     * Check whether this primitive contains an integral number value.
     *
     * @param primitive The JsonPrimitive.
     *
     * @return true if the value is a BigInteger, Long, Integer, Short or Byte, false otherwise.
     */

    public static boolean isIntegral(JsonPrimitive primitive) {

        // Only the five boxed types below count as integral. Double, Float, any other Number,
        // strings and booleans give false.
        Serializable value = primitive.value;

        if (value instanceof Number) {

            Number number = (Number) value;

            return number instanceof BigInteger || number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;

        }

        return false;

    }

    /**
     * Create a primitive containing a boolean value.
     *
     * @param bool the value to create the primitive with
     */

    public JsonPrimitive(Boolean bool) {

        // getClass() dereferences the argument, so a null argument throws NullPointerException
        // before value is set.
        bool.getClass();

        value = bool;

    }

    /**
     * Create a primitive containing a Number.
     *
     * @param number the value to create the primitive with
     */

    public JsonPrimitive(Number number) {

        number.getClass();

        value = number;

    }

    /**
     * Create a primitive containing a String value.
     *
     * @param string the value to create the primitive with
     */

    public JsonPrimitive(String string) {

        string.getClass();

        value = string;

    }

    /**
     * Get this element as a boolean. A value that is not a Boolean is parsed from its String form.
     *
     * @return this element as a boolean value.
     */

    public final boolean getAsBoolean() {

        // A value that is not a Boolean is true only when its string form is "true", ignoring
        // case. "1", "yes" and numbers give false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getAsString());

    }

    /**
     * Get this element as a Number. A String value is wrapped in a {@link LazilyParsedNumber}.
     *
     * @return a {@link LazilyParsedNumber} instance if this primitive is a {@link String} value, otherwise
     *         the stored {@link Number} instance.
     */

    public final Number getAsNumber() {

        // A string is not parsed here, and each call makes a new LazyNumber. Any other value is
        // cast, so a Boolean value throws ClassCastException.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;

    }

    /**
     * Get this element as a String. Numbers and booleans are converted with their
     * {@code toString()}.
     *
     * @return get this element as a String value.
     */

    public final String getAsString() {

        if (value instanceof Number) {

            return getAsNumber().toString();

        } else if (value instanceof Boolean) {

            return ((Boolean) value).toString();

        } else {

            return (String) value;

        }

    }

    @Override

    public final boolean equals(Object obj) {

        if (obj == this) {

            return true;

        }

        if (obj == null || JsonPrimitive.class != obj.getClass()) {

            return false;

        }

        JsonPrimitive other = (JsonPrimitive) obj;

        if (value == null) {

            return other.value == null;

        }

        if (isIntegral(this) && isIntegral(other)) {

            // Integral values compare by long value, so Integer 1 equals Long 1L.
            return getAsNumber().longValue() == other.getAsNumber().longValue();

        }

        if (value instanceof Number && other.value instanceof Number) {

            // Other pairs of numbers compare as doubles, so Integer 1 equals Double 1.0.
            double a = getAsNumber().doubleValue();

            // Two NaN values count as equal.

            double b = other.getAsNumber().doubleValue();

            return a == b || Double.isNaN(a) && Double.isNaN(b);

        }

        // Strings and booleans use their own equals, so the string "1" never equals the number 1.
        return value.equals(other.value);

    }

    @Override

    public final int hashCode() {

        if (value == null) {

            return 31;

        }

        if (isIntegral(this)) {

            long value = getAsNumber().longValue();

            // This folds 64 bits into 32, in the same way as Long.hashCode. Equal integral values
            // hash alike whatever their boxed type.
            return (int) (value ^ value >>> 32);

        }

        if (value instanceof Number) {

            // Numbers that are not integral hash from the bits of their double value.
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());

            return (int) (value ^ value >>> 32);

        }

        return value.hashCode();

    }

}
