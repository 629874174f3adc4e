/*
 * Holds the sticker bitmap and one Matrix that maps bitmap space to view space; drawing, hit tests
 * and handle positions all go through that matrix. corners() maps the bitmap's four corners and
 * centre each time, so the frame and handles follow every drag, scale and turn. onTouchEvent picks
 * a mode on ACTION_DOWN (delete, scale-rotate or drag, in that priority) and applies deltas on
 * ACTION_MOVE relative to the previous event. setWaterMark centres a new bitmap, deferring until
 * the view has a size if needed.
 */
package com.food.instasquarepic.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One sticker on the sticker layer: a bitmap that one finger drags, the bottom-right handle scales
 * and rotates about its centre, and the top-left handle deletes. The frame and handles show only
 * while the sticker has focus. Touches off the sticker are not consumed, so they reach the views
 * below.
 */
public class StickerView extends View {

	/**
	 * Called after the sticker has already removed itself from its parent.
	 */
	public interface OnStickerDeleteListener {
		void onStickerDelete(StickerView sticker);
	}

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int SCALE_ROTATE = 2;

	private Bitmap waterMark;
	private final Matrix matrix = new Matrix();
	/**
	 * Set once the bitmap has been centred, so later size changes do not move a sticker the user
	 * has placed.
	 */
	private boolean placed;
	/**
	 * Mirrors focusability: the overridden setFocusable below keeps the two in step.
	 */
	private boolean showControls;
	private int mode = NONE;
	/**
	 * The touch position of the previous event, used to turn each move into a delta.
	 */
	private float lastX, lastY;
	private final float handleRadius;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnStickerDeleteListener deleteListener;

	public StickerView(Context context) {
		super(context);
		// Example: at density 2 the handles are drawn with a 32 pixel radius and accept touches
		// within 48 pixels.
		handleRadius = 16 * context.getResources().getDisplayMetrics().density;
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		deletePaint.setColor(Color.RED);
		handlePaint.setColor(Color.BLUE);
		// Goes through the overridden setFocusable, so a new sticker starts with its frame and
		// handles shown.
		setFocusable(true);
	}

	public void setWaterMark(Bitmap bitmap) {
		waterMark = bitmap;
		placed = false;
		// If the view has no width yet this does nothing and onSizeChanged centres the sticker
		// later.
		place();
		invalidate();
	}

	/** Centres the sticker once the view has a size. */
	private void place() {
		if (!placed && waterMark != null && getWidth() > 0) {
			// Example: a 100 by 50 bitmap in a 400 by 400 view is translated to (150, 175);
			// setTranslate also clears any earlier scale or rotation.
			matrix.setTranslate((getWidth() - waterMark.getWidth()) / 2f, (getHeight() - waterMark.getHeight()) / 2f);
			placed = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
		deleteListener = listener;
	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		// Focus doubles as control visibility, so callers hide the frame and handles by making the
		// sticker unfocusable.
		showControls = focusable;
		invalidate();
	}

	/** The sticker's current bounds in this view. */
	public RectF getContentRect() {
		// Needs a bitmap; mapRect returns the axis-aligned box around the transformed sticker,
		// which is larger than the sticker once it is rotated.
		RectF rect = new RectF(0, 0, waterMark.getWidth(), waterMark.getHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/** Top-left, top-right, bottom-right and bottom-left corners, then the centre, as x, y pairs. */
	private float[] corners() {
		float w = waterMark.getWidth(), h = waterMark.getHeight();
		// Indices 0-1, 2-3, 4-5 and 6-7 are the corners clockwise from top-left and 8-9 the
		// centre, in bitmap space until mapped.
		float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
		matrix.mapPoints(points);
		return points;
	}

	private boolean near(float x, float y, float px, float py) {
		// The touch target is one and a half times the drawn handle radius.
		return Math.hypot(x - px, y - py) <= handleRadius * 1.5;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (waterMark == null) {
			return;
		}
		canvas.drawBitmap(waterMark, matrix, null);
		if (showControls) {
			float[] p = corners();
			// The modulo wraps the last edge from bottom-left back to top-left, closing the frame.
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
			}
			// The delete circle is drawn on the top-left corner, p[0] and p[1], and the
			// scale-rotate circle on the bottom-right, p[4] and p[5].
			canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
			canvas.drawCircle(p[4], p[5], handleRadius, handlePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no bitmap the touch is not consumed and passes through.
		if (waterMark == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		// Corners are taken before any move is applied, so the centre used for scaling is where
		// the sticker was at the previous event.
		float[] p = corners();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Delete is tested first, so it wins if the two handles ever overlap.
				if (showControls && near(x, y, p[0], p[1])) {
					((ViewGroup) getParent()).removeView(this);
					if (deleteListener != null) {
						deleteListener.onStickerDelete(this);
					}
					return true;
				}
				// Mapping the touch through the inverse matrix lets the hit test below work on a
				// rotated or scaled sticker as on a plain rectangle.
				float[] local = {x, y};
				Matrix inverse = new Matrix();
				matrix.invert(inverse);
				inverse.mapPoints(local);
				// The scale-rotate handle is tested before the body, since it sits on a corner
				// that the body test would also accept.
				if (showControls && near(x, y, p[4], p[5])) {
					mode = SCALE_ROTATE;
				} else if (local[0] >= 0 && local[1] >= 0 && local[0] <= waterMark.getWidth() && local[1] <= waterMark.getHeight()) {
					mode = DRAG;
				} else {
					// Returning false on the down event means this view gets no more events of the
					// gesture, so the touch goes to views below.
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Dragging adds the finger's movement since the last event, so the sticker
					// keeps its offset from the finger.
					matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == SCALE_ROTATE) {
					float cx = p[8], cy = p[9];
					double before = Math.hypot(lastX - cx, lastY - cy);
					// Guards the division below when the previous touch lay exactly on the centre.
					if (before > 0) {
						// Example: centre (100, 100), previous touch (150, 100), current (200,
						// 100) gives scale 2 and a turn of 0 degrees.
						float scale = (float) (Math.hypot(x - cx, y - cy) / before);
						double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
						// Both steps pivot on the centre, so the centre stays fixed while the
						// corners move.
						matrix.postScale(scale, scale, cx, cy);
						matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
					}
				}
				invalidate();
				break;
			// Up, cancel and also a second finger's ACTION_POINTER_DOWN land here and end the
			// current drag or scale.
			default:
				mode = NONE;
				break;
		}
		// Stored for every event including the down, so the first move's delta is measured from
		// the down point.
		lastX = x;
		lastY = y;
		return true;
	}
}
