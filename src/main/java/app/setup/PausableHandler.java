/*
 * Dispatches messages normally, but while paused stores a copy of each message in pendingMessages
 * instead of handling it; this constructor always turns queuing on.
 */
package app.setup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * A pausable Handler. Can enqueue messages while paused, or drop them.
 */
public final class PausableHandler extends Handler {
    public final LinkedList pendingMessages = new LinkedList();
    public final boolean queueWhenPaused;
    public boolean paused;

    public PausableHandler(Looper looper) {
        super(looper);
        this.queueWhenPaused = true;
    }

    @Override
    public final void dispatchMessage(Message message) {
        if (this.paused) {
            if (this.queueWhenPaused) {
                // A copy is queued because the Looper recycles the original message once
                // dispatchMessage returns.
                Message message1 = Message.obtain(message);
                this.pendingMessages.offer(message1);
                return;
            }
            return;
        } else {
            super.dispatchMessage(message);
        }
    }
}
