/*
 * Frame listener armed by CameraManager.requestPreviewFrame; each arming delivers at most one
 * frame.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to handler as message (arg1 width, arg2 height, obj the frame bytes),
 * then forgets the handler until the next request.
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int message;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        // The size is read from the camera on every frame, so the message matches the current
        // preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        target.obtainMessage(message, size.width, size.height, data).sendToTarget();
        handler = null;
    }
}
