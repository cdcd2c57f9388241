package app.transition;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.zzki;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import A0.i;
import A0.k_2;

/**
 * The kind passed in fixes which branch the interface methods take.
 */
public final class ValueUtils implements k_2.e_2, LibraryVersionComponent.VersionExtractor, Continuation {

    public final int kind;

    public ValueUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Outputs 2 and 6 are skipped: 3 maps to 3 and 6 maps to 7. Inputs outside 1..7 throw
     * NullPointerException.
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
     * Returns (streak - longest) * value + durationSeconds, e.g. (5, 3, 2, 1) gives 5.
     */
    public static float lerpValue(float streak, float longest, float value, float durationSeconds) {
        return (streak - longest) * value + durationSeconds;
    }

    /**
     * Integer.hashCode returns start itself, e.g. (3, 31, 7) gives 238. Products past the int
     * range wrap.
     */
    public static int hashCombine(int start, int multiplier, int nSteps) {
        return (Integer.hashCode(start) + multiplier) * nSteps;
    }

    /**
     * A null nSteps throws NullPointerException.
     */
    public static int hashCombineString(int start, int multiplier, String nSteps) {
        return (nSteps.hashCode() + start) * multiplier;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, e.g. (0, true, 31) gives 38161.
     */
    public static int hashCombineBoolean(int start, boolean value, int multiplier) {
        return (Boolean.hashCode(value) + start) * multiplier;
    }

    public static F6.z_2 encodeValue(Class cls, Object value, F6.t_2 param) {
        return i.x(param, N3.k_2.a().a(cls).d(value));
    }

    /**
     * An offset of 1 reads the last element. An offset of 0 or larger than the size throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * The key is prefix, id, then endPrefix, e.g. ("k", 2, "_x") looks up "k2_x".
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

    public static String concatWith(String base, a7.h_2 suffix) {
        StringBuilder sb = new StringBuilder(base);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String endPrefix) {
        StringBuilder sb = new StringBuilder(prefix);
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

    public static StringBuilder newBuilder3(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /**
     * Zero counts as the null case; the message text comes from T4.j_2.g.
     */
    public static void checkNotNull(int idx, String msg) {
        if (idx == 0) {
            NullPointerException npe = new NullPointerException(T4.j_2.g(msg));
            T4.j_2.h(npe, T4.j_2.class.getName());
            throw npe;
        }
    }

    public static void encodeTo(M3.a_2 provider, Object obj, F6.t_2 param, F6.u_2.a_2 inputstream, F6.q_2 inputstream2) {
        inputstream.a(inputstream2, i.x(param, N3.b_2.b(provider, obj)));
    }

    public static void logDebug(zzgd measurement, String msg) {
        measurement.zzaA().zzd().zza(msg);
    }

    public static int computeSize(int tag, int sizeA, int extra) {
        return zzki.zzx(tag) + sizeA + extra;
    }

    public static void logWarning(zzgd measurement, String msg) {
        measurement.zzaA().zzj().zza(msg);
    }

    @Override
    public void a(k_2.d_2 object, k_2 transition) {
        // Kind 0 calls f with the transition; every other kind calls b, which takes no transition.
        switch (kind) {
            case 0:
                object.f(transition);
                break;
            default:
                object.b();
                break;
        }
    }

    @Override
    public String extract(Object object) {
        String str;
        Context context;
        switch (kind) {
            case 17:
                context = (Context) object;
                str = FirebaseCommonRegistrar.b(context);
                break;
            default:
                context = (Context) object;
                str = FirebaseCommonRegistrar.a(context);
                break;
        }
        return str;
    }

    @Override
    public Object then(Task param) {
        return FcmBroadcastProcessor.c(param);
    }
}
