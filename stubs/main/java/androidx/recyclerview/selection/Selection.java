/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The selected keys, in the order they were selected.
 */
public class Selection<K> implements Iterable<K> {
    /**
     * Only primary keys are held, while the library's Selection also keeps a provisional set that
     * its equals and toString include.
     */
    final Set<K> mSelection;

    Selection() {
        mSelection = new LinkedHashSet<>();
    }

    public boolean contains(K key) {
        return mSelection.contains(key);
    }

    @Override
    public Iterator<K> iterator() {
        return mSelection.iterator();
    }

    public int size() {
        return mSelection.size();
    }

    public boolean isEmpty() {
        return mSelection.isEmpty();
    }

    boolean add(K key) {
        return mSelection.add(key);
    }

    boolean remove(K key) {
        return mSelection.remove(key);
    }

    void clear() {
        mSelection.clear();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Selection && mSelection.equals(((Selection<?>) other).mSelection);
    }

    @Override
    public int hashCode() {
        return mSelection.hashCode();
    }

    @Override
    public String toString() {
        return "Selection{primary{size=" + mSelection.size() + ", entries=" + mSelection + "}}";
    }
}
