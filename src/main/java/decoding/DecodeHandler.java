/*
 * Runs the main-thread half of a frame-by-frame QR loop. The constructor starts a DecodeThread,
 * and restartPreviewAndDecode then switches to PREVIEW, asks the camera for one frame for the
 * decode thread's handler as R.id.decode, and asks for an autofocus callback to this handler. Each
 * decode_failed requests exactly one more frame, so only one frame is ever in flight, and each
 * auto_focus message re-requests focus while PREVIEW holds. decode_succeeded ends the loop until a
 * restart.
 */
package decoding;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import camera.CameraManager;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.qrsetup.CaptureActivity;
import qrsetup.QRSetupResult;

/**
 * Drives the QR reader on the main thread: asks the camera for frames and focus while previewing,
 * and ends the reader with the Wi-Fi network of the first QR code that holds one.
 */
public final class DecodeHandler extends Handler {

    /**
     * PREVIEW means frames and focus are being requested; SUCCESS means the loop is stopped and a
     * restart will be honoured.
     */
    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public State state;
    public final CameraManager cameraManager;
    public final DecodeThread decodeThread;
    private final CaptureActivity activity;

    public DecodeHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(this, cameraManager);
        decodeThread.start();
        // Starting in SUCCESS is what lets the first restartPreviewAndDecode call pass its guard
        // and request the first frame.
        state = State.SUCCESS;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus keeps running while frames are decoded.
            if (state == State.PREVIEW) {
                cameraManager.requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Setting SUCCESS first stops the focus loop at its next auto_focus message and arms
            // restartPreviewAndDecode for the next round.
            state = State.SUCCESS;
            QRSetupResult result = QRSetupResult.parse((String) message.obj);
            if (result != null) {
                Intent data = new Intent();
                data.putExtra("EXTRA_QR_SETUP_RESULT", result);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                // Not a Wi-Fi QR code: the dialog's OK restarts the reading.
                activity.showDialog(activity.getString(R.string.qr_not_wifi_title),
                        activity.getString(R.string.qr_not_wifi_message));
            }
        } else if (message.what == R.id.decode_failed) {
            // Requesting one frame per failure keeps decoding going without queueing frames faster
            // than they are read.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.handler, R.id.decode);
        }
    }

    /**
     * Starts reading frames again after a result (or at the start).
     */
    public void restartPreviewAndDecode() {
        // A restart while already in PREVIEW is ignored, which keeps a second frame request from
        // being put in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            try {
                // Blocks the main thread until run has created the decode thread's handler;
                // without this wait, the frame request could target a null handler.
                decodeThread.handlerLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            cameraManager.requestPreviewFrame(decodeThread.handler, R.id.decode);
            cameraManager.requestAutoFocus(this, R.id.auto_focus);
        }
    }
}
