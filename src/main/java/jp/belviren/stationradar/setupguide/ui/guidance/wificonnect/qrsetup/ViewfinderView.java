package jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.qrsetup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;
import jp.belviren.stationradar.R;

/**
 * This view is overlaid on top of the camera preview. It darkens the area
 * outside the framing rectangle and outlines the rectangle.
 */
public final class ViewfinderView extends View {

	public CameraManager cameraManager;
    public final Paint paint;
    public final int maskColor;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resources.getColor(R.color.viewfinder_frame);

		laserColor = resources.getColor(R.color.viewfinder_laser);
        resultColor = resources.getColor(R.color.viewfinder_result);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setCameraManager has been called and a framing rect exists.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);
        // frame.right and frame.bottom are treated as inside the frame. For right = 300, the mask
        // starts at x = 301.
        canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// Frame color depends on laserVisible
        if (laserVisible) {
            paint.setColor(resultColor);
        } else {
            paint.setColor(laserColor);
        }

        final float scale = getResources().getDisplayMetrics().density;
        // frame thickness: 2dp in pixels
        int pframe = (int) (2 * scale);

		// top (line)
		canvas.drawRect(frame.left, frame.top - pframe, frame.right, frame.top, paint);
		// left (line)
		canvas.drawRect(frame.left - pframe, frame.top - pframe, frame.left, frame.bottom + pframe, paint);
		// right (line)
		canvas.drawRect(frame.right, frame.top - pframe, frame.right + pframe, frame.bottom + pframe, paint);
		// bottom (line)
		canvas.drawRect(frame.left , frame.bottom, frame.right, frame.bottom + pframe, paint);
    }

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}


	public boolean laserVisible = false;
	public final int laserColor;
	public final int resultColor;

}
