/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

/**
 * Maps adapter positions to stable selection keys and back.
 */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int mScope;

    protected ItemKeyProvider(int scope) {
        // Any scope value is accepted here; the library throws IllegalArgumentException for
        // others.
        mScope = scope;
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);

    final boolean hasAccess(int scope) {
        return scope == mScope;
    }
}
