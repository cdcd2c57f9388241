/*
 * Runs the camera for QR scanning. openDriver must come first, then startPreview. After that,
 * requestPreviewFrame and requestAutoFocus each arm a one-shot callback that answers a Handler
 * with a message code the caller picks. Frames come back through buildLuminanceSource, which crops
 * them to the screen's framing square mapped into preview coordinates. Both rectangles are
 * computed on first use and then cached. While previewing is false, both request methods do
 * nothing.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.qrsetup.CaptureActivity;

/**
 * The back camera of the QR reader: opens it on a surface, runs the preview, hands single frames
 * to the decoder and keeps the framing rectangle the viewfinder draws.
 */
public final class CameraManager {
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 720;

    private final Context context;
    /**
     * Null until openDriver succeeds; every other method that touches it checks for null first.
     */
    public Camera camera;
    public Rect framingRect;
    public Rect framingRectInPreview;
    public boolean previewing;
    /**
     * There is one callback object each for frames and for focus, so a new request replaces the
     * handler and message of any request still pending.
     */
    public final PreviewCallback previewCallback = new PreviewCallback();
    public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera (once) and shows its preview on holder.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none, hence the check below.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        // Calling openDriver again keeps the camera already opened and only moves the preview to
        // the new holder.
        camera.setPreviewDisplay(holder);
    }

    /**
     * Starts the preview and the decoding of activity's decode handler.
     */
    public void startPreview(CaptureActivity activity) {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
        if (activity.decodeHandler != null) {
            activity.decodeHandler.restartPreviewAndDecode();
        }
    }

    /**
     * The next preview frame goes to handler as message.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            // One-shot: only the next frame reaches previewCallback, so each frame the decoder
            // wants needs a new call.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Focuses once; handler gets message when done.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // A camera without auto focus decodes without it.
                autoFocusCallback.handler = null;
            }
        }
    }

    /**
     * The square in the middle of the screen where the QR code is to be held, in screen pixels;
     * five eighths of the shorter side, kept between 240 and 720 pixels.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = screenResolution();
            // Example: on a 1080x1920 screen, 1080*5/8 = 675, which is inside the clamp, so left =
            // 405/2 = 202 and top = 1245/2 = 622, giving (202, 622, 877, 1297). On a 320x480
            // screen, 200 is raised to 240.
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in preview-frame coordinates (the frame is landscape).
     */
    public Rect getFramingRectInPreview() {
        // Stays null while the camera is closed; once set, it is not recomputed even if the
        // preview size changes.
        if (framingRectInPreview == null && camera != null) {
            Rect rect = new Rect(getFramingRect());
            Camera.Size preview = camera.getParameters().getPreviewSize();
            Point screen = screenResolution();
            int screenWidth = Math.max(screen.x, screen.y);
            int screenHeight = Math.min(screen.x, screen.y);
            // Integer scaling truncates. For example, the rect (622, 202, 1297, 877) of a
            // 1920x1080 screen on a 1280x720 preview becomes (414, 134, 864, 584).
            rect.left = rect.left * preview.width / screenWidth;
            rect.right = rect.right * preview.width / screenWidth;
            rect.top = rect.top * preview.height / screenHeight;
            rect.bottom = rect.bottom * preview.height / screenHeight;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The part of a preview frame inside the framing rectangle, for the decoder.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // If no preview rectangle exists, or it reaches past the frame, the whole frame is decoded
        // instead of a crop.
        if (rect == null || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        // The final false asks for no horizontal mirroring of the crop.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point screenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
