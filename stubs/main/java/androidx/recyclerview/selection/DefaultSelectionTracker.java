/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker that Builder builds.
 */
final class DefaultSelectionTracker<K> extends SelectionTracker<K> {
    private static final String EXTRA_SELECTION_PREFIX = "androidx.recyclerview.selection";

    private final Selection<K> mSelection = new Selection<>();
    private final List<SelectionObserver<K>> mObservers = new ArrayList<>(1);
    private final String mSelectionId;
    private final RecyclerView mRecyclerView;
    private final ItemKeyProvider<K> mKeyProvider;
    private final SelectionPredicate<K> mSelectionPredicate;
    private final StorageStrategy<K> mStorage;

    DefaultSelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            SelectionPredicate<K> selectionPredicate, StorageStrategy<K> storage) {
        mSelectionId = selectionId;
        mRecyclerView = recyclerView;
        mKeyProvider = keyProvider;
        mSelectionPredicate = selectionPredicate;
        mStorage = storage;
    }

    @Override
    public void addObserver(SelectionObserver<K> observer) {
        mObservers.add(observer);
    }

    @Override
    public boolean hasSelection() {
        return !mSelection.isEmpty();
    }

    @Override
    public Selection<K> getSelection() {
        return mSelection;
    }

    @Override
    public void copySelection(MutableSelection<K> dest) {
        dest.clear();
        for (K key : mSelection) {
            dest.add(key);
        }
    }

    @Override
    public boolean isSelected(K key) {
        return mSelection.contains(key);
    }

    @Override
    public boolean clearSelection() {
        if (!hasSelection()) {
            return false;
        }
        for (K key : new ArrayList<>(mSelection.mSelection)) {
            mSelection.remove(key);
            notifyItemChanged(key, false);
        }
        notifySelectionChanged();
        return true;
    }

    @Override
    public boolean setItemsSelected(Iterable<K> keys, boolean selected) {
        boolean changed = false;
        for (K key : keys) {
            changed |= selected ? addKey(key) : removeKey(key);
        }
        if (changed) {
            notifySelectionChanged();
        }
        return changed;
    }

    @Override
    public boolean select(K key) {
        // A null key is not rejected here, unlike the library, which throws
        // IllegalArgumentException for it.
        if (mSelection.contains(key) || !canSetState(key, true)) {
            return false;
        }
        // A single-select predicate replaces the old selection.
        if (!mSelectionPredicate.canSelectMultiple() && hasSelection()) {
            for (K old : new ArrayList<>(mSelection.mSelection)) {
                mSelection.remove(old);
                notifyItemChanged(old, false);
            }
        }
        addKey(key);
        notifySelectionChanged();
        return true;
    }

    @Override
    public boolean deselect(K key) {
        // A null key gets no check here, while the library throws IllegalArgumentException for
        // one.
        if (!mSelection.contains(key) || !canSetState(key, false)) {
            return false;
        }
        removeKey(key);
        notifySelectionChanged();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (mSelection.isEmpty()) {
            return;
        }
        state.putBundle(extraKey(), mStorage.asBundle(mSelection));
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        if (state == null) {
            return;
        }
        Bundle stored = state.getBundle(extraKey());
        if (stored == null) {
            return;
        }
        Selection<K> restored = mStorage.asSelection(stored);
        if (restored == null || restored.isEmpty()) {
            return;
        }
        for (K key : restored) {
            if (mSelectionPredicate.canSetStateForKey(key, true)) {
                mSelection.add(key);
                notifyItemChanged(key, true);
            }
        }
        for (SelectionObserver<K> observer : mObservers) {
            observer.onSelectionRestored();
        }
        notifySelectionChanged();
    }

    private String extraKey() {
        return EXTRA_SELECTION_PREFIX + ":" + mSelectionId;
    }

    private boolean canSetState(K key, boolean nextState) {
        if (!mSelectionPredicate.canSetStateForKey(key, nextState)) {
            return false;
        }
        int position = mKeyProvider.getPosition(key);
        return position == RecyclerView.NO_POSITION
                || mSelectionPredicate.canSetStateAtPosition(position, nextState);
    }

    private boolean addKey(K key) {
        if (!mSelection.add(key)) {
            return false;
        }
        notifyItemChanged(key, true);
        return true;
    }

    private boolean removeKey(K key) {
        if (!mSelection.remove(key)) {
            return false;
        }
        notifyItemChanged(key, false);
        return true;
    }

    private void notifyItemChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : mObservers) {
            observer.onItemStateChanged(key, selected);
        }
        int position = mKeyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
        }
    }

    private void notifySelectionChanged() {
        for (SelectionObserver<K> observer : mObservers) {
            observer.onSelectionChanged();
        }
    }
}
