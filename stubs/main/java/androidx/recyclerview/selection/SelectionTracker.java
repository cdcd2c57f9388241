/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the selected keys of a RecyclerView and tells observers and the adapter when they change.
 */
public abstract class SelectionTracker<K> {

    /** Payload of the adapter notifications sent for a selection change. */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    public abstract void addObserver(SelectionObserver<K> observer);

    public abstract boolean hasSelection();

    public abstract Selection<K> getSelection();

    public abstract void copySelection(MutableSelection<K> dest);

    public abstract boolean isSelected(K key);

    public abstract boolean clearSelection();

    public abstract boolean setItemsSelected(Iterable<K> keys, boolean selected);

    public abstract boolean select(K key);

    public abstract boolean deselect(K key);

    public abstract void onSaveInstanceState(Bundle state);

    public abstract void onRestoreInstanceState(Bundle state);

    /**
     * Told about every key whose state changes and about every change of the selection.
     */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        /**
         * This stub never calls it, while the library's tracker calls it after the adapter reports
         * that its data set changed.
         */
        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    /**
     * Decides which keys and positions may change state, and whether more than one item may be
     * selected.
     */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /**
     * Builds a tracker for recyclerView and installs its touch handling.
     */
    public static final class Builder<K> {
        private final String mSelectionId;
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private final StorageStrategy<K> mStorage;
        private SelectionPredicate<K> mSelectionPredicate = SelectionPredicates.createSelectAnything();
        private OnItemActivatedListener<K> mOnItemActivatedListener;

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            if (selectionId == null || selectionId.trim().isEmpty()) {
                throw new IllegalArgumentException("selectionId must not be empty");
            }
            mSelectionId = selectionId;
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
            mStorage = storage;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            mSelectionPredicate = predicate;
            return this;
        }

        public Builder<K> withOnItemActivatedListener(OnItemActivatedListener<K> listener) {
            mOnItemActivatedListener = listener;
            return this;
        }

        public SelectionTracker<K> build() {
            final DefaultSelectionTracker<K> tracker = new DefaultSelectionTracker<>(
                    mSelectionId, mRecyclerView, mKeyProvider, mSelectionPredicate, mStorage);
            final Context context = mRecyclerView.getContext();
            // Every pointer type goes through this one detector, while the library gives mouse
            // input its own handling.
            final GestureDetector detector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            return mDetailsLookup.overItem(e);
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> item = mDetailsLookup.getItemDetails(e);
                            // A tap off any keyed item leaves the selection as it is here, while
                            // the library's touch handling clears the selection on such a tap.
                            if (item == null || !item.hasSelectionKey()) {
                                return false;
                            }
                            K key = item.getSelectionKey();
                            if (tracker.hasSelection()) {
                                if (tracker.isSelected(key)) {
                                    tracker.deselect(key);
                                } else {
                                    tracker.select(key);
                                }
                                return true;
                            }
                            if (item.inSelectionHotspot(e)) {
                                return tracker.select(key);
                            }
                            return mOnItemActivatedListener != null
                                    && mOnItemActivatedListener.onItemActivated(item, e);
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> item = mDetailsLookup.getItemDetails(e);
                            if (item != null && item.hasSelectionKey()) {
                                // Only the one item is selected, with no haptic feedback; after a
                                // long press the library also gives haptic feedback and can go on
                                // to select more items as the finger drags.
                                tracker.select(item.getSelectionKey());
                            }
                        }
                    });
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }
}
