/*
 * Shows an image and lets the user draw red freehand strokes over it. The live stroke is path and
 * finished strokes are paths; EditGestureListener drives startStroke, continueStroke and
 * commitStroke. onDraw paints the drawing cache, then the live path, then the saved paths.
 * captureBitmap draws only saved paths onto the cache, so endStroke must run before a capture for
 * the last stroke to appear.
 */
package com.lenovo.feedback.editimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 提供填充截图、绘制涂改痕迹显示功能的组件
 * 
 */
public class EditableImageView extends ImageView {
	private Context context;
	private GestureDetector gestureDetector;
	private Path path;
	private float lastX;
	private float lastY;
	/**
	 * Committed strokes in drawing order; a raw List holding Path objects.
	 */
	private List paths;
	private Paint paint;
	/**
	 * Only ever the identity matrix here; commitStroke and onDraw apply it.
	 */
	private Matrix matrix;
	/**
	 * Set on every touch-down and reset by clear; isUntouched reports its inverse.
	 */
	boolean edited;
	DoubleTapListener otherGesture;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * GestureDetector is built.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new EditGestureListener(this);

	public EditableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gestureDetector = new GestureDetector(this.context, gestureListener);
		otherGesture = null;
		initPaint();
	}

	public EditableImageView(Context context) {
		super(context);
		this.context = context;
		gestureDetector = new GestureDetector(this.context, gestureListener);
		otherGesture = null;
		initPaint();
	}

	/**
	 * Drops the reference to the old path, so an uncommitted stroke is lost.
	 */
	final void startStroke(float x, float y) {
		path = new Path();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	final void continueStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 4 pixels on both axes are skipped to smooth jitter. The curve uses the last
		// point as control and the midpoint as end, e.g. last (10,10) and new (18,10) end at
		// (14,10), while (12,13) is ignored.
		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	private void initPaint() {
		path = new Path();
		paths = new ArrayList();
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(5);
		matrix = new Matrix();
		// Required because onDraw and captureBitmap read getDrawingCache.
		setDrawingCacheEnabled(true);
		edited = false;
		lastX = 0;
		lastY = 0;
	}

	final void commitStroke() {
		// A path holding only a moveTo, or a reset one, counts as empty and is skipped. Otherwise
		// the same Path object, not a copy, is stored after a closing line to the last point.
		if (!path.isEmpty()) {
			path.lineTo(lastX, lastY);
			path.transform(matrix);
			paths.add(path);
		}
	}

	public boolean isUntouched() {
		return !edited;
	}

	public void clear() {
		path.reset();
		paths.clear();
		edited = false;
		invalidate();
	}

	/**
	 * Returns the drawing-cache bitmap itself with committed strokes drawn in. If the cache is
	 * null the Canvas constructor throws, which saveEditedImage catches.
	 */
	public Bitmap captureBitmap() {
		Bitmap bitmap = getDrawingCache();
		Canvas canvas = new Canvas(bitmap);
		Iterator iter = paths.iterator();
		while (iter.hasNext()) {
			Path p = (Path) iter.next();
			canvas.drawPath(p, paint);
		}
		return bitmap;
	}

	public void endStroke() {
		commitStroke();
	}

	@Override
	protected void onDraw(Canvas viewCanvas) {
		super.onDraw(viewCanvas);
		Bitmap bitmap = getDrawingCache();
		// Skips all custom drawing while the cache is not built or has been recycled, as
		// saveEditedImage does after writing it.
		if (bitmap != null && !bitmap.isRecycled()) {
			viewCanvas.drawBitmap(bitmap, matrix, paint);
			viewCanvas.drawPath(path, paint);

			Iterator iter = paths.iterator();
			while (iter.hasNext()) {
				viewCanvas.drawPath((Path) iter.next(), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed so the detector sees whole gestures from down to up.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setOtherGesture(DoubleTapListener otherGesture) {
		this.otherGesture = otherGesture;
	}
}
