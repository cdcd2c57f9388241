/*
 * Runs a Looper thread that turns camera preview bytes into QR text with ZXing. run creates the
 * handler, then opens handlerLatch, so other threads must await the latch before using handler.
 * Each frame becomes a luminance source from CameraManager, is binarized with HybridBinarizer, and
 * is read by QRCodeReader with hints limited to QR codes and UTF-8. Exactly one result message
 * goes back to resultHandler for every frame.
 */
package decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import camera.CameraManager;
import jp.belviren.stationradar.R;

/**
 * Decodes preview frames into QR code texts on its own thread. Its handler exists once
 * handlerLatch is open; it takes R.id.decode (a frame) and R.id.quit.
 */
public final class DecodeThread extends Thread {
    /**
     * With a count of one, the single countDown in run opens the latch for good. The latch also
     * makes the handler written on this thread visible to threads returning from await.
     */
    public final CountDownLatch handlerLatch = new CountDownLatch(1);
    public Handler handler;

    private final Handler resultHandler;
    private final CameraManager cameraManager;
    /**
     * Used only on this thread, so one reader serves every frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /**
     * resultHandler gets R.id.decode_succeeded (obj: the text) or R.id.decode_failed for each
     * frame.
     */
    public DecodeThread(Handler resultHandler, CameraManager cameraManager) {
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    // arg1 and arg2 are passed on as the frame's width and height.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Quitting discards pending messages and lets Looper.loop return, which ends
                    // run and the thread.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        handlerLatch.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            // No QR code in this frame: the next one is tried.
        } finally {
            // Resetting in finally clears the reader's per-frame state even after a
            // ReaderException.
            reader.reset();
        }
        if (result != null) {
            // The text travels as obj; DecodeHandler casts it back to String before parsing.
            Message.obtain(resultHandler, R.id.decode_succeeded, result.getText()).sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
