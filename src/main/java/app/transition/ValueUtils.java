/*
 * Holds static, stateless helpers: a fixed integer remapping, a linear formula, three hash-mixing
 * formulas, a lookup counted back from a list's end, map lookups by keys built from a prefix and a
 * number, and string concatenation.
 */
package app.transition;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static string, hash and lookup helpers; an instance only carries the kind it was made with.
 */
public final class ValueUtils {

    public final int kind;

    public ValueUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Maps 1 and 2 to 0 and 1, 3–5 to themselves, and 6 and 7 to 7 and 8, so 2 and 6 are never
     * produced. Any other input raises NullPointerException through throw null.
     */
    public static int mapKind(int value) {
        switch (value) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            case 6: return 7;
            case 7: return 8;
        }
        throw null;
    }

    /**
     * Computes (streak − longest) × value + durationSeconds with no clamping; for example, (5 − 2)
     * × 0.5 + 1 = 2.5.
     */
    public static float lerpValue(float streak, float longest, float value, float durationSeconds) {
        return (streak - longest) * value + durationSeconds;
    }

    /**
     * Integer.hashCode returns the value itself, so (3, 31, 7) gives (3 + 31) × 7 = 238; overflow
     * wraps silently.
     */
    public static int hashCombine(int start, int multiplier, int nSteps) {
        return (Integer.hashCode(start) + multiplier) * nSteps;
    }

    /**
     * A null string fails with NullPointerException.
     */
    public static int hashCombineString(int start, int multiplier, String nSteps) {
        return (nSteps.hashCode() + start) * multiplier;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so (0, true, 2) gives 2462.
     */
    public static int hashCombineBoolean(int start, boolean value, int multiplier) {
        return (Boolean.hashCode(value) + start) * multiplier;
    }

    /**
     * An offset of 1 returns the last element; 0 or more than the size throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * For example, "a", 2 and "b" look up the key "a2b"; a missing key returns null.
     */
    public static Object getFromKey(String prefix, int id, String endPrefix, LinkedHashMap hashVals) {
        return hashVals.get(new StringBuilder(prefix).append(id).append(endPrefix).toString());
    }

    public static Object getFromMap(String prefix, int id, Map hashVals) {
        return hashVals.get(new StringBuilder(prefix).append(id).toString());
    }

    public static String concatIntString(int value, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String endPrefix) {
        StringBuilder sb = new StringBuilder(prefix);
        // A null fragment appends the text "null".
        sb.append(fragment);
        sb.append(endPrefix);
        return sb.toString();
    }

    public static String concat3(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String concat5(String a, String next4, String next3, String next2, String next1) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(next4);
        sb.append(next3);
        sb.append(next2);
        sb.append(next1);
        return sb.toString();
    }

    /**
     * Appends to the caller's builder in place and returns all of its text.
     */
    public static String appendCharTo(StringBuilder sb, String prefix, char endPrefix) {
        sb.append(prefix);
        sb.append(endPrefix);
        return sb.toString();
    }

    public static String appendStringTo(StringBuilder sb, String prefix, String endPrefix) {
        sb.append(prefix);
        sb.append(endPrefix);
        return sb.toString();
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    public static StringBuilder newBuilder3(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }
}
