/*
 * Tests the editor's tools on a 90 x 60 blue photo. The blur and overlay cards open a category
 * grid, and some categories open an item grid whose picks set img_blur or Overlay. The back button
 * returns to the categories, and the selected card closes both grids. The long-press menu rotates
 * the photo or blurs it into the background. The sticker card adds a sticker that gives up focus
 * when another card opens or the background is touched, and takes it back when touched.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.food.instasquarepic.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private InstaSquereActivity editor;
    /**
     * The item grid that category clicks fill; tapItem clicks it.
     */
    private GridView items;

    @Before
    public void openEditor() throws Exception {
        editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 90, 60, Color.BLUE));
        items = editor.findViewById(R.id.gridviewForBOSTItem);
    }

    /**
     * Clicks one item, then runs the posted main-looper work that the pick may leave.
     */
    private void tapItem(int position) {
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares pixels with the decoded resource, because the ImageView holds its own
     * BitmapDrawable, so comparing objects would not match.
     */
    private void assertShows(int viewId, int drawable) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editor.findViewById(viewId)).getDrawable();
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeResource(editor.getResources(), drawable)));
    }

    private int visibility(int viewId) {
        return editor.findViewById(viewId).getVisibility();
    }

    @Test
    public void blurCardShowsSetsAndClosesGrids() {
        // Category 2 of card 1 swaps the category grid for an item grid and shows the back button.
        PickerTest.tapCategory(editor, R.id.card_view_unselect1, 2);
        assertEquals(View.GONE, visibility(R.id.gridviewForBOSTCatagory));
        assertEquals(View.VISIBLE, visibility(R.id.back));
        tapItem(1);
        assertShows(R.id.img_blur, R.drawable.blur_b);

        editor.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.gridviewForBOSTCatagory));
        assertEquals(View.GONE, visibility(R.id.gridviewForBOSTItem));
        GridView categories = editor.findViewById(R.id.gridviewForBOSTCatagory);
        // Category 3 opens another item set, where item 0 gives blur_c.
        categories.performItemClick(categories.getAdapter().getView(3, null, categories), 3, 3);
        tapItem(0);
        assertShows(R.id.img_blur, R.drawable.blur_c);

        // Tapping the selected card closes both grids and shows the unselected card again.
        editor.findViewById(R.id.card_view_select1).performClick();
        assertEquals(View.GONE, visibility(R.id.gridviewForBOSTCatagory));
        assertEquals(View.GONE, visibility(R.id.gridviewForBOSTItem));
        assertEquals(View.VISIBLE, visibility(R.id.card_view_unselect1));
    }

    @Test
    public void overlayCardSetsAndClearsOverlay() {
        // Category 2 of card 2 opens overlay items, and item 1 sets overlay_d.
        PickerTest.tapCategory(editor, R.id.card_view_unselect2, 2);
        tapItem(1);
        assertShows(R.id.Overlay, R.drawable.overlay_d);

        editor.findViewById(R.id.back).performClick();
        GridView categories = editor.findViewById(R.id.gridviewForBOSTCatagory);
        // Category 0 sets the none drawable at once, with no item grid.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        assertShows(R.id.Overlay, R.drawable.none);
    }

    @Test
    public void longPressRotatesAndSetsBlurBackground() {
        SubsamplingScaleImageView main = editor.findViewById(R.id.img_main);
        // Menu choice 3 turns the main image a quarter.
        Photos.longPressAndChoose(editor, 3);
        assertEquals(90, main.getOrientation());

        final ImageView blur = editor.findViewById(R.id.img_blur);
        blur.setImageResource(R.drawable.blur_a);
        Photos.longPressAndChoose(editor, 2);
        // The blurred copy of the blue photo replaces the green preset.
        Photos.waitFor(() -> {
            BitmapDrawable shown = (BitmapDrawable) blur.getDrawable();
            // A missing drawable counts as green, so the poll keeps waiting.
            int centre = shown == null ? Color.GREEN : shown.getBitmap().getPixel(shown.getBitmap().getWidth() / 2, shown.getBitmap().getHeight() / 2);
            return Color.blue(centre) > Color.green(centre);
        });
    }

    /**
     * Sends the touch through the activity with the current uptime, so the views' own dispatch
     * picks the target. It then runs the posted work.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickerCardAddsStickerThatTakesFocusOnTouch() {
        // Card 3, category 1, item 0 adds a sticker, and a new sticker starts focused.
        PickerTest.tapCategory(editor, R.id.card_view_unselect3, 1);
        tapItem(0);
        ViewGroup layer = editor.findViewById(R.id.StickerLayout);
        assertEquals(1, layer.getChildCount());
        StickerView sticker = (StickerView) layer.getChildAt(0);
        assertEquals(1, editor.stickers.size());
        assertTrue(sticker.isFocusable());

        // Another card closes this one and drops the sticker's focus.
        editor.findViewById(R.id.card_view_unselect1).performClick();
        assertEquals(View.GONE, visibility(R.id.card_view_select3));
        assertEquals(View.VISIBLE, visibility(R.id.card_view_select1));
        assertFalse(sticker.isFocusable());

        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        RectF rect = sticker.getContentRect();
        // getContentRect is in the layer's coordinates, so the layer's window position is added to
        // touch the sticker's centre.
        touch(MotionEvent.ACTION_DOWN, origin[0] + rect.centerX(), origin[1] + rect.centerY());
        touch(MotionEvent.ACTION_UP, origin[0] + rect.centerX(), origin[1] + rect.centerY());
        assertTrue(sticker.isFocusable());

        // The background around the picture drops the focus again.
        touch(MotionEvent.ACTION_DOWN, 5, origin[1] - 5);
        touch(MotionEvent.ACTION_UP, 5, origin[1] - 5);
        assertFalse(sticker.isFocusable());
    }
}
