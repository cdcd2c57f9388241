/*
 * Shows a camera preview on a SurfaceView and starts a DecodeHandler once the camera is open.
 * Camera start-up happens either directly in onResume, when the surface already exists, or later
 * from surfaceCreated; hasSurface records which path applies. onPause tears things down in a fixed
 * order: it marks the handler DONE, stops the preview and detaches the callbacks, asks the decode
 * thread to quit and waits briefly for it, drops pending decode results, and then releases the
 * camera. While a dialog from showDialog is set, camera setup is skipped.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.qrsetup;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.DialogClickListener;
import app.wifi.WifiNetwork;

import java.io.IOException;

import decoding.DecodeHandler;
import decoding.DecodeThread;
import camera.AutoFocusCallback;
import camera.CameraManager;
import camera.PreviewCallback;
import jp.belviren.stationradar.R;

/**
 * Opens the camera for QR code scanning and draws a viewfinder over the
 * preview.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
	
	/**
	 * Replaced with a new instance on every onResume that proceeds; onPause reads its camera to
	 * release it.
	 */
	public CameraManager cameraManager;
	public boolean hasSurface;
	public ViewfinderView viewfinderView;
	public DecodeHandler decodeHandler;
	public WifiNetwork inactivityTimer = null;

	/**
	 * Once showDialog has run, this is non-null, and onResume and surfaceCreated both return
	 * before touching the camera.
	 */
	public AlertDialog alertDialog = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.activity_qr_reader);

		hasSurface = false;
	}

	/**
	 * Shows a non-cancelable dialog with an OK button.
	 */
	public void showDialog(final String title, final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// タイトル
		builder.setTitle(title);
		builder.setMessage(message);

		// OKボタン追加
		builder.setPositiveButton(getString(R.string.dialog_ok), new DialogClickListener(this, 17));

		// With cancelable set to false, the dialog is not dismissed by the back key or an outside
		// touch, so only the OK button closes it.
		builder.setCancelable(false);

		alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Opens the driver, creates the handler only if none exists, and then starts the preview. An
	 * IOException or RuntimeException is swallowed, leaving no preview; whether decodeHandler was
	 * created depends on which step failed.
	 */
	public void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
			if (decodeHandler == null) {
				decodeHandler = new DecodeHandler(this, cameraManager);
			}
			cameraManager.startPreview(this);
		} catch (IOException e) {
			// カメラを開けない場合はプレビューしない
		} catch (RuntimeException e) {
			// カメラを開けない場合はプレビューしない
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (alertDialog != null) {
			return;
		}
		// Guards against starting the camera twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is released in onPause.
		hasSurface = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys.
		if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Handle these events so they don't launch the Camera app
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (alertDialog != null) {
			return;
		}

		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		// Cleared so that initCamera builds a new handler bound to the new cameraManager.
		decodeHandler = null;

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The surface still exists, so surfaceCreated() won't be called;
			// init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
		}
	}
	
	@Override
	public void onPause() {

		if (decodeHandler != null) {
			// Stop decoding and the preview, then shut down the decode thread
			DecodeHandler handler = decodeHandler;
			handler.state = DecodeHandler.State.DONE;
			CameraManager handlerCameraManager = handler.cameraManager;
			Camera previewCamera = handlerCameraManager.camera;
			// Preview teardown runs only when a camera exists and is previewing.
			if (previewCamera != null && handlerCameraManager.previewing) {
				previewCamera.stopPreview();
				PreviewCallback previewCallback = handlerCameraManager.previewCallback;
				// Detaches the preview and autofocus callbacks from the handler and resets their
				// message ids.
				previewCallback.handler = null;
				previewCallback.message = 0;
				AutoFocusCallback autoFocusCallback = handlerCameraManager.autoFocusCallback;
				autoFocusCallback.handler = null;
				autoFocusCallback.message = 0;
				handlerCameraManager.previewing = false;
			}
			DecodeThread decodeThread = handler.decodeThread;
			try {
				// Waits on the decode thread's latch before its handler is used as the target for
				// the quit message; an interrupt skips the wait.
				decodeThread.handlerLatch.await();
			} catch (InterruptedException e) {
			}
			Message.obtain(decodeThread.handler, R.id.quit).sendToTarget();
			try {
				// Waits at most 500 ms and then continues even if the thread is still alive.
				decodeThread.join(500L);
			} catch (InterruptedException e) {
			}
			// Removes decode results that were already queued, so none of them are handled after
			// the pause.
			handler.removeMessages(R.id.decode_succeeded);
			handler.removeMessages(R.id.decode_failed);
			decodeHandler = null;
		}
		// Release the camera
		Camera camera = cameraManager.camera;
		// The reference is cleared after release, together with both framing rects.
		if (camera != null) {
			camera.release();
			cameraManager.camera = null;
			cameraManager.framingRect = null;
			cameraManager.framingRectInPreview = null;
		}
		// The callback is removed only when no surface exists; when hasSurface is true, it stays
		// installed.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

}
