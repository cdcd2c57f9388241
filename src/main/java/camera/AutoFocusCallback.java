/*
 * A single reusable focus listener: its handler and message are set before each focus request, and
 * it answers each request at most once.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Reports the end of one focus run to handler as message, after a pause, so that focusing repeats
 * while the preview runs.
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    public Handler handler;
    public int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        // obtainMessage boxes success into obj as a Boolean.
        Message focused = target.obtainMessage(message, success);
        target.sendMessageDelayed(focused, AUTO_FOCUS_INTERVAL_MS);
        // Cleared so that a repeated callback posts nothing until the next request sets a handler
        // again.
        handler = null;
    }
}
