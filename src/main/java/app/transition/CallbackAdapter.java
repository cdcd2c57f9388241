/*
 * Collects small static helpers: a remapping from 1–11 onto a gapped index range, a protobuf
 * field-descriptor tag wrapper, string and map-key builders, and variance names. It also
 * implements Task completion and activity-result callbacks, which only null-check or cast their
 * argument.
 */
package app.transition;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackAdapter implements OnCompleteListener, ActivityResultCallback {

    public final int kind;

    public CallbackAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the first of the three modes (1, 2, 3) whose code equals the given Integer; a null
     * argument or no match falls back to 1. The modes carry the codes 0, 1 and 2.
     */
    public static int fromIntegerValue(Integer value) {
        for (int mode = 1; mode <= 3; mode++) {
            if (Integer.valueOf(mode - 1).equals(value)) {
                return mode;
            }
        }
        return 1;
    }

    /**
     * Maps 1–4 onto 0–3, then 5–11 onto 7–13, so indices 4–6 are never produced; for example, 5
     * gives 7 and 11 gives 13. Any other input reaches throw null and raises NullPointerException.
     */
    public static int toIndex(int value) {
        switch (value) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 8;
            case 7: return 9;
            case 8: return 10;
            case 9: return 11;
            case 10: return 12;
            case 11: return 13;
        }
        throw null;
    }

    /**
     * Attaches the tag as an AtProtobuf property, then builds the descriptor; for example, tag 3
     * yields a descriptor carrying protobuf tag 3.
     */
    public static FieldDescriptor withTag(int value, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(value).build()).build();
    }

    /**
     * The key is the prefix followed by the decimal id, so "item" and 7 look up "item7"; a missing
     * key returns null from LinkedHashMap.get.
     */
    public static Object getFromKeyedMap(String prefix, int id, LinkedHashMap store) {
        return store.get(new StringBuilder(prefix).append(id).toString());
    }

    public static String concatWithIndex(String prefix, int id, String endPrefix) {
        return new StringBuilder(prefix).append(id).append(endPrefix).toString();
    }

    public static String concat(String prefix, String endPrefix) {
        return prefix + endPrefix;
    }

    /**
     * Appends to the caller's builder in place and returns its whole text, not only the appended
     * id and character.
     */
    public static String appendIntAndChar(StringBuilder sb, int id, char endLine) {
        sb.append(id);
        sb.append(endLine);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        return sb;
    }

    /**
     * Returns a new empty list; the argument is only checked against null, and the name is used in
     * the Kotlin null-check message.
     */
    public static ArrayList newListChecked(Object list, String name) {
        ArrayList clone = new ArrayList();
        Intrinsics.checkNotNull(list, name);
        return clone;
    }

    /**
     * 1 gives INVARIANT, 2 gives IN_VARIANCE and 3 gives OUT_VARIANCE; any other value returns the
     * four-letter text "null", not a null reference.
     */
    public static String varianceToString(int variance) {
        if (variance != 1) {
            if (variance == 2) return "IN_VARIANCE";
            if (variance == 3) return "OUT_VARIANCE";
            return "null";
        }
        return "INVARIANT";
    }

    @Override
    public void onActivityResult(Object object) {
        // Any non-Boolean result fails here with ClassCastException.
        Boolean bool = (Boolean) object;
    }

    @Override
    public void onComplete(Task task) {
        // Only rejects a null task; its outcome is not read.
        Intrinsics.checkNotNullParameter(task, "<anonymous parameter 0>");
    }

}
