/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

/**
 * A selection the caller may change; copySelection fills one.
 */
public final class MutableSelection<K> extends Selection<K> {
    public MutableSelection() {
        super();
    }

    @Override
    public boolean add(K key) {
        return super.add(key);
    }

    @Override
    public boolean remove(K key) {
        return super.remove(key);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
