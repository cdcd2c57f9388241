/*
 * Shows queued TooltipView objects one at a time. showNext takes the head, subscribes itself and
 * shows it. onDismissed then advances position, saves it when enabled, tells the optional listener
 * and shows the next one. Tooltips must be added before start, which, when enabled, first drops as
 * many as the stored position says were already seen.
 */
package app.tooltip;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Shows queued tooltips one after the other. With enabled set, the position reached is stored,
 * so a finished sequence is not shown again.
 */
public final class ListController implements TooltipView.Listener {
    public boolean enabled;
    public int position;
    public TooltipView nextItem;
    public TooltipView.Listener listener;
    public Activity activity;
    public LinkedList<TooltipView> queue;
    public ConnectionStateProvider stateProvider;

    /**
     * Tooltips added after the queue has run out are never shown, because showNext runs only from
     * start and onDismissed.
     */
    public final void add(TooltipView tooltip) {
        queue.add(tooltip);
    }

    /**
     * Starts at the stored position; does nothing when the sequence was finished before.
     */
    public final void start() {
        if (enabled) {
            int state = stateProvider.getSequencePosition();
            if (state == ConnectionStateProvider.FINISHED) {
                return;
            }
            // Stored 2 with five queued drops the first two and shows the third; a stored value
            // past the queue's length empties it, and showNext then marks the sequence finished.
            for (int i = 0; i < state && !queue.isEmpty(); i++) {
                queue.poll();
            }
            position = state;
        }
        showNext();
    }

    private void showNext() {
        // A finishing activity also ends the sequence, so when enabled it is stored as finished
        // even if tooltips remain.
        if (activity.isFinishing() || queue.isEmpty()) {
            nextItem = null;
            if (enabled) {
                stateProvider.setSequencePosition(ConnectionStateProvider.FINISHED);
            }
            return;
        }
        nextItem = queue.remove();
        nextItem.listeners.add(this);
        nextItem.show(activity);
    }

    @Override
    public final void onDismissed(TooltipView tooltip) {
        // dismiss calls its listeners through a copy of the list, so removing this controller here
        // does not disturb that loop.
        tooltip.listeners.remove(this);
        position++;
        if (enabled) {
            stateProvider.setSequencePosition(position);
        }
        if (listener != null) {
            listener.onDismissed(tooltip);
        }
        showNext();
    }
}
