/*
 * Bundles a k_2.d_2 dispatch, a FirebaseCommonRegistrar string extractor and a Task continuation,
 * with a and extract chosen by kind. It also holds static helpers. They encode a value through N3,
 * join a string with a suffix, throw a NullPointerException on zero, and write measurement log
 * lines that differ only in which zzaA() logger method they call.
 */
package app.transition;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzki;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import A0.i;
import A0.k_2;

/*
 * Out of the build (listed in /work/tools/skip.txt): the members of ValueUtils that are library
 * lambdas and outlined helpers merged into it by the decompiler: androidx.transition's
 * package-private listener notification, Firebase's version extractors and an FCM task
 * continuation (private lambdas of FirebaseCommonRegistrar and FcmBroadcastProcessor), Play
 * measurement loggers (zz*), kotlinx serialization encoders (F6/M3/N3) and Kotlin Intrinsics'
 * private message/stack-trace helpers. None has a public API doing the same; the app only calls
 * ValueUtils' static string and hash helpers and never creates an instance.
 */
final class ValueUtilsResidue implements k_2.e_2, LibraryVersionComponent.VersionExtractor, Continuation {

    /**
     * Read only by a and extract; then and the static helpers ignore it.
     */
    public final int kind;

    ValueUtilsResidue(int kind) {
        this.kind = kind;
    }

    public static F6.z_2 encodeValue(Class cls, Object value, F6.t_2 param) {
        // The chain runs N3.k_2.a(), then a(cls), then d(value), and i.x pairs that result with
        // param.
        return i.x(param, N3.k_2.a().a(cls).d(value));
    }

    public static String concatWith(String base, a7.h_2 suffix) {
        // A null base throws NullPointerException here; a null suffix is appended as the text
        // null.
        StringBuilder sb = new StringBuilder(base);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Zero counts as the null case; the message text comes from T4.j_2.g.
     */
    public static void checkNotNull(int idx, String msg) {
        // Only 0 throws; the message is whatever T4.j_2.g returns for msg, not a fixed suffix.
        if (idx == 0) {
            NullPointerException npe = new NullPointerException(T4.j_2.g(msg));
            // h runs on npe before it leaves the method.
            T4.j_2.h(npe, T4.j_2.class.getName());
            throw npe;
        }
    }

    public static void encodeTo(M3.a_2 provider, Object obj, F6.t_2 param, F6.u_2.a_2 inputstream, F6.q_2 inputstream2) {
        // Built like encodeValue but through N3.b_2.b with provider, and the result goes to
        // inputstream.a instead of being returned.
        inputstream.a(inputstream2, i.x(param, N3.b_2.b(provider, obj)));
    }

    public static void logDebug(zzgd measurement, String msg) {
        // A null at any step throws NullPointerException; logDebug and logWarning differ only in
        // calling zzd or zzj.
        measurement.zzaA().zzd().zza(msg);
    }

    public static int computeSize(int tag, int sizeA, int extra) {
        // Like computeTaggedSize with one size fewer; the int sum wraps on overflow.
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
        // Kind 17 uses b and any other kind uses a; object must be a Context, or the cast throws
        // ClassCastException.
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
        // The task goes straight to FcmBroadcastProcessor.c, and its return value is the
        // continuation's result.
        return FcmBroadcastProcessor.c(param);
    }
}
