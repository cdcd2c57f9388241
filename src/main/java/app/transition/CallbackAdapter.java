package app.transition;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzki;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import A0.i;
import A0.k_2;

/**
 * The kind passed in fixes which branch the interface methods take; instances differ only by it.
 */
public final class CallbackAdapter implements k_2.e_2, q.a_2, LibraryVersionComponent.VersionExtractor, Continuation, OnCompleteListener, TextInputLayout.e_2, androidx.activity.result.b_2 {

    public final int kind;

    public CallbackAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the first of the three modes whose n0.c_2.a value equals the given Integer; a null
     * argument or no match falls back to 1.
     */
    public static int fromIntegerValue(Integer value) {
        for (int mode : n0.c_2.b(3)) {
            if (Integer.valueOf(n0.c_2.a(mode)).equals(value)) {
                return mode;
            }
        }
        return 1;
    }

    /**
     * Maps 1..11 with a gap after 4→3: 5 maps to 7, so 4, 5 and 6 are never returned. Any other
     * input throws NullPointerException.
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

    public static int computeTaggedSize(int tag, int sizeA, int sizeB, int extra) {
        return zzki.zzx(tag) + sizeA + sizeB + extra;
    }

    /**
     * The descriptor carries an AtProtobuf property holding the given tag number.
     */
    public static FieldDescriptor withTag(int value, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(value).build()).build();
    }

    /**
     * The list goes to zzh.zzh before the read; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromList(zzbl tbl, int id, List param, int index) {
        zzh.zzh(tbl.name(), id, param);
        return param.get(index);
    }

    /**
     * The key is the prefix followed by the decimal id, e.g. "row" and 3 give "row3"; an absent
     * key yields null.
     */
    public static Object getFromKeyedMap(String prefix, int id, LinkedHashMap store) {
        return store.get(new StringBuilder(prefix).append(id).toString());
    }

    /**
     * Appends to the caller's builder, so sb keeps the class text after returning.
     */
    public static String appendClassName(T4.A_2 factory, Class param, StringBuilder sb) {
        sb.append(factory.b(param));
        return sb.toString();
    }

    /**
     * The parts are joined in order, e.g. ("a", 7, "b") gives "a7b".
     */
    public static String concatWithIndex(String prefix, int id, String endPrefix) {
        return new StringBuilder(prefix).append(id).append(endPrefix).toString();
    }

    public static String concat(String prefix, String endPrefix) {
        return prefix + endPrefix;
    }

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

    public static ArrayList newListChecked(Object list, String name) {
        ArrayList clone = new ArrayList();
        T4.j_2.c(list, name);
        return clone;
    }

    /**
     * Zero counts as the null case. T4.j_2.h receives the exception and T4.j_2's class name before
     * it is thrown; the message reads msg + " must not be null".
     */
    public static void checkNotNull(int idx, String msg) {
        if (idx == 0) {
            NullPointerException npe = new NullPointerException(concat(msg, " must not be null"));
            T4.j_2.h(npe, T4.j_2.class.getName());
            throw npe;
        }
    }

    public static void writeFileTo(M3.a_2 provider, File fis, File osFile, F6.u_2.a_2 inputstream, F6.q_2 inputstream2) {
        inputstream.a(inputstream2, i.y(F6.t_2.b(N3.b_2.a(provider, fis)), osFile));
    }

    public static void logError(zzgd condition, String msg) {
        condition.zzaA().zzk().zza(msg);
    }

    /**
     * 1, 2 and 3 name a variance; any other value returns the four-letter string "null", not a
     * null reference.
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
    public Object apply(Object _input) {
        List list = (List) _input;
        if (list == null) {
            return null;
        }
        ArrayList result = new ArrayList(G4.p_2.r(list, 10));
        for (S0.q_2.c_2 workInfo : (List<S0.q_2.c_2>) list) {
            ArrayList progressList = workInfo.q;
            // An entry with no progress gets androidx.work.c_2.b instead of failing on get(0).
            androidx.work.c_2 progress = !progressList.isEmpty() ? (androidx.work.c_2) progressList.get(0) : androidx.work.c_2.b;
            // A malformed id throws IllegalArgumentException and aborts the whole mapping.
            UUID id = UUID.fromString(workInfo.a);
            T4.j_2.d(id, "fromString(id)");
            // Tags are copied into a new set, so the result does not share workInfo's tag set.
            HashSet tags = new HashSet(workInfo.p);
            T4.j_2.d(progress, "progress");
            long interval = workInfo.e;
            // A zero interval means one-off work, which carries no periodicity.
            boolean periodic = interval != 0L;
            J0.q_2.a_2 periodicity;
            if (periodic) {
                periodicity = new J0.q_2.a_2(interval, workInfo.f);
            } else {
                periodicity = null;
            }
            J0.q_2.b_2 state = workInfo.b;
            int attempts = workInfo.h;
            long delay = workInfo.d;
            long nextRunTime;
            // Only ENQUEUED work gets a computed next run time; every other state reports
            // Long.MAX_VALUE.
            if (state == J0.q_2.b_2.ENQUEUED) {
                CallbackAdapter mapper = S0.q_2.x;
                // Inside this branch, retrying reduces to attempts > 0.
                boolean retrying = state == J0.q_2.b_2.ENQUEUED && attempts > 0;
                nextRunTime = S0.q_2.a_2.a(retrying, attempts, workInfo.i, workInfo.j, workInfo.k, workInfo.l, periodic, delay, workInfo.f, interval, workInfo.n);
            } else {
                nextRunTime = Long.MAX_VALUE;
            }
            result.add(new J0.q_2(id, state, tags, workInfo.c, progress, attempts, workInfo.m, workInfo.g, delay, periodicity, nextRunTime, workInfo.o));
        }
        return result;
    }

    @Override
    public void a(k_2.d_2 object, k_2 transition) {
        switch (kind) {
            case 0:
                object.e(transition);
                break;
            case 1:
                object.d(transition);
                break;
            default:
                object.c();
                break;
        }
    }

    @Override
    public void b(Object object) {
        Boolean bool = (Boolean) object;
    }

    @Override
    public String extract(Object object) {
        Context context;
        switch (kind) {
            case 20:
                context = (Context) object;
                return FirebaseCommonRegistrar.c(context);
            default:
                context = (Context) object;
                return FirebaseCommonRegistrar.d(context);
        }
    }

    @Override
    public void onComplete(Task task) {
        T4.j_2.e(task, "<anonymous parameter 0>");
    }

    // Makes the private text view "o" fully opaque; failures are ignored.
    public void revealHint(c7.l_2 tooltip) {
        try {
            // getDeclaredField sees only fields declared on c7.l_2 itself. A renamed field fails
            // silently here, but a value that is not a TextView still throws ClassCastException.
            Field oField = c7.l_2.class.getDeclaredField("o");
            oField.setAccessible(true);
            TextView oView = (TextView) oField.get(tooltip);
            if (oView != null) oView.setAlpha(1f);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public Object then(Task param) {
        return FcmBroadcastProcessor.d(param);
    }
}
