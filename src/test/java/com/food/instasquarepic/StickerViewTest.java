/*
 * Tests StickerView directly. A 100 x 60 green bitmap sits in a 300 x 300 view inside a
 * FrameLayout, and touches go straight to onTouchEvent in view coordinates. Dragging inside the
 * content moves the sticker, and the bottom-right handle scales and rotates it about its centre.
 * The top-left handle removes it from its parent and tells the listener. Turning focus off hides
 * the drawn controls and their touch areas.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.food.instasquarepic.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * A parent is needed because deleting removes the sticker from it, which the child count
     * shows.
     */
    private FrameLayout parent;
    private StickerView sticker;

    /** A 100 x 60 sticker centred in a 300 x 300 view: bounds (100, 120, 200, 180). */
    @Before
    public void placeSticker() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        sticker = new StickerView(RuntimeEnvironment.getApplication());
        parent.addView(sticker);
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        sticker.setWaterMark(bitmap);
        sticker.layout(0, 0, 300, 300);
    }

    private boolean touch(int action, float x, float y) {
        // Down time and event time are both 0, and meta state is 0; the result tells whether the
        // sticker consumed the touch.
        return sticker.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Compares edges within half a pixel, which allows for float error after scaling and rotating.
     */
    private static void assertRect(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 0.5);
        assertEquals(expected.top, actual.top, 0.5);
        assertEquals(expected.right, actual.right, 0.5);
        assertEquals(expected.bottom, actual.bottom, 0.5);
    }

    @Test
    public void dragMovesAndHandleScalesAndRotates() {
        assertRect(new RectF(100, 120, 200, 180), sticker.getContentRect());
        // A touch outside the content and the handles is not consumed.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 10));

        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 180, 160);
        touch(MotionEvent.ACTION_UP, 180, 160);
        // The drag moved 30 across and 10 down, so (100, 120, 200, 180) becomes (130, 130, 230,
        // 190).
        assertRect(new RectF(130, 130, 230, 190), sticker.getContentRect());

        // The handle at the bottom-right corner (230, 190), centre (180, 160), goes to twice the
        // distance, a quarter turn on: the sticker is twice as large and stands upright.
        touch(MotionEvent.ACTION_DOWN, 230, 190);
        // The corner's offset from the centre, (50, 30), becomes (-60, 100): about 58.3 grows to
        // about 116.6 and is turned 90 degrees.
        touch(MotionEvent.ACTION_MOVE, 120, 260);
        touch(MotionEvent.ACTION_UP, 120, 260);
        // Scaled to 200 x 120 and turned a quarter, the sticker has bounds 120 wide and 200 tall
        // around (180, 160).
        assertRect(new RectF(120, 60, 240, 260), sticker.getContentRect());
    }

    @Test
    public void deleteHandleRemovesAndTellsListener() {
        final StickerView[] deleted = new StickerView[1];
        sticker.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
            @Override
            public void onStickerDelete(StickerView view) {
                deleted[0] = view;
            }
        });
        // (98, 118) lies just outside the top-left corner (100, 120), where the delete handle
        // sits.
        touch(MotionEvent.ACTION_DOWN, 98, 118);
        assertEquals(0, parent.getChildCount());
        assertSame(sticker, deleted[0]);
    }

    /**
     * Draws the sticker alone into a 300 x 300 bitmap and reads one pixel from it.
     */
    private int drawnAt(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void focusShowsAndHidesControls() {
        // (92, 112) lies 8 pixels beyond the top-left corner and falls on the red delete handle
        // while the sticker is focused.
        assertEquals(Color.RED, drawnAt(92, 112));
        sticker.setFocusable(false);
        assertEquals(Color.TRANSPARENT, drawnAt(92, 112));
        // Without its controls the delete corner is only the sticker's edge: a touch there drags.
        touch(MotionEvent.ACTION_DOWN, 100, 120);
        assertEquals(1, parent.getChildCount());
    }
}
