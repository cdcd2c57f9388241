/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/**
 * Tells the selection which item lies under a touch.
 */
public abstract class ItemDetailsLookup<K> {

    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    final boolean overItem(MotionEvent e) {
        ItemDetails<K> details = getItemDetails(e);
        return details != null && details.getPosition() >= 0;
    }

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        public boolean hasSelectionKey() {
            return getSelectionKey() != null;
        }

        /** A tap here selects the item even when nothing is selected yet. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }

        public boolean inDragRegion(MotionEvent e) {
            return false;
        }
    }
}
