/*
 * Groups several callbacks behind one kind value, together with static helpers. a dispatches a
 * k_2.d_2 call, extract returns a string from FirebaseCommonRegistrar, and then hands a Task to
 * FcmBroadcastProcessor. apply turns a list of S0.q_2.c_2 records into J0.q_2 values, one per
 * entry in the same order. The static helpers sum sizes, read from a list, throw a
 * NullPointerException on zero, chain a file write and write a measurement log line.
 */
package app.transition;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzki;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import A0.i;
import A0.k_2;

/*
 * Out of the build (listed in /work/tools/skip.txt): the members of CallbackAdapter that are
 * library lambdas and outlined helpers merged into it by the decompiler: the androidx.transition
 * listener notification (Transition's package-private TransitionNotification), WorkManager's
 * WorkSpec-to-WorkInfo mapper, Firebase's version extractors and FCM task continuations (private
 * lambdas of FirebaseCommonRegistrar and FcmBroadcastProcessor), Play measurement, kotlinx
 * serialization and Kotlin Intrinsics internals (zz*, F6/M3/N3, sanitizeStackTrace), a Material
 * tooltip's private field. None of them has a public API doing the same, and the app never
 * creates CallbackAdapter with the kinds that reach them (it uses 4, 23 and 26).
 */
final class CallbackAdapterResidue implements k_2.e_2, q.a_2, LibraryVersionComponent.VersionExtractor, Continuation {

    /**
     * Chooses the branch in a and extract; apply, then and the static helpers ignore it.
     */
    public final int kind;

    CallbackAdapterResidue(int kind) {
        this.kind = kind;
    }

    /**
     * Plain int addition, so a large sum wraps around instead of throwing.
     */
    public static int computeTaggedSize(int tag, int sizeA, int sizeB, int extra) {
        return zzki.zzx(tag) + sizeA + sizeB + extra;
    }

    /**
     * The list goes to zzh.zzh before the read; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromList(zzbl tbl, int id, List param, int index) {
        // If zzh.zzh throws, the method stops before the list is read.
        zzh.zzh(tbl.name(), id, param);
        return param.get(index);
    }

    /**
     * Appends to the caller's builder, so sb keeps the class text after returning.
     */
    public static String appendClassName(T4.A_2 factory, Class param, StringBuilder sb) {
        // sb is not cleared first, so any text already in it stays ahead of the appended name and
        // is part of the returned string.
        sb.append(factory.b(param));
        return sb.toString();
    }

    /**
     * Zero counts as the null case. T4.j_2.h receives the exception and T4.j_2's class name before
     * it is thrown; the message reads msg + " must not be null".
     */
    public static void checkNotNull(int idx, String msg) {
        // Any nonzero idx returns with no effect; a null msg gives the text "null must not be
        // null".
        if (idx == 0) {
            NullPointerException npe = new NullPointerException(msg + " must not be null");
            // h runs before the throw, so whatever it does to npe is already done when a caller
            // catches it.
            T4.j_2.h(npe, T4.j_2.class.getName());
            throw npe;
        }
    }

    public static void writeFileTo(M3.a_2 provider, File fis, File osFile, F6.u_2.a_2 inputstream, F6.q_2 inputstream2) {
        // Calls run from the inside out: N3.b_2.a first, then F6.t_2.b, then i.y with osFile, and
        // inputstream.a last with that result.
        inputstream.a(inputstream2, i.y(F6.t_2.b(N3.b_2.a(provider, fis)), osFile));
    }

    public static void logError(zzgd condition, String msg) {
        // Each call in the chain is made on the result of the one before, so a null from zzaA or
        // zzk ends in a NullPointerException.
        condition.zzaA().zzk().zza(msg);
    }

    @Override
    public Object apply(Object _input) {
        // Input that is not a List throws ClassCastException here; null passes the cast and gets
        // null back.
        List list = (List) _input;
        if (list == null) {
            return null;
        }
        // The initial capacity comes from G4.p_2.r(list, 10); the list grows past it when needed.
        ArrayList result = new ArrayList(G4.p_2.r(list, 10));
        // Unchecked cast: an element of another type throws ClassCastException when it is reached,
        // after the earlier ones were mapped.
        for (S0.q_2.c_2 workInfo : (List<S0.q_2.c_2>) list) {
            // Only the first progress entry is used; any later ones are ignored.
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
                // For an ENQUEUED entry with h 2, retrying is true and attempts is 2; with h 0,
                // retrying is false.
                nextRunTime = S0.q_2.a_2.a(retrying, attempts, workInfo.i, workInfo.j, workInfo.k, workInfo.l, periodic, delay, workInfo.f, interval, workInfo.n);
            } else {
                nextRunTime = Long.MAX_VALUE;
            }
            // c, m, g and o go from workInfo to the result unchanged, next to the derived id,
            // tags, progress, periodicity and next run time.
            result.add(new J0.q_2(id, state, tags, workInfo.c, progress, attempts, workInfo.m, workInfo.g, delay, periodicity, nextRunTime, workInfo.o));
        }
        // One result per entry in input order; an empty list gives an empty list.
        return result;
    }

    @Override
    public void a(k_2.d_2 object, k_2 transition) {
        // Kind 0 passes the transition to e and kind 1 passes it to d; every other kind calls c
        // with no argument.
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
    public String extract(Object object) {
        Context context;
        // Kind 20 uses c and any other kind uses d, so an unexpected kind does not throw here;
        // object must be a Context in both branches, or the cast throws ClassCastException.
        switch (kind) {
            case 20:
                context = (Context) object;
                return FirebaseCommonRegistrar.c(context);
            default:
                context = (Context) object;
                return FirebaseCommonRegistrar.d(context);
        }
    }

    // Makes the private text view "o" fully opaque; failures are ignored.
    public void revealHint(c7.l_2 tooltip) {
        try {
            // getDeclaredField sees only fields declared on c7.l_2 itself. A renamed field fails
            // silently here, but a value that is not a TextView still throws ClassCastException.
            Field oField = c7.l_2.class.getDeclaredField("o");
            // Without setAccessible, get on the private field throws IllegalAccessException, which
            // the catch below swallows.
            oField.setAccessible(true);
            TextView oView = (TextView) oField.get(tooltip);
            // A null field value leaves nothing to change.
            if (oView != null) oView.setAlpha(1f);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public Object then(Task param) {
        // Whatever FcmBroadcastProcessor.d returns for the task becomes the continuation's result;
        // kind plays no part.
        return FcmBroadcastProcessor.d(param);
    }
}
