/*
 * Tests adding text as a sticker. The editor's text card plays a jump animation and then starts
 * TextFormatActivity for a result with request code 1. Done returns the typed text as PNG bytes in
 * the Bitmap extra, on a transparent background. Handing that result to onActivityResult adds one
 * StickerView to StickerLayout and hides the category grid. Text made only of blanks is refused.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;

import com.food.instasquarepic.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * Builds the text tool, types the text and presses the done item. It returns the activity so
     * that the test can read its result or toast.
     */
    private static TextFormatActivity typeAndDone(String text) {
        TextFormatActivity textTool = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        ((EditText) textTool.findViewById(R.id.text_input)).setText(text);
        textTool.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        return textTool;
    }

    @Test
    public void textCardAddsTextAsSticker() throws Exception {
        InstaSquereActivity editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 90, 60, Color.BLUE));
        editor.findViewById(R.id.card_view_unselect4).performClick();
        // The jump animation runs as frames are drawn; the test plays its frames.
        Animation jump = editor.findViewById(R.id.card_view_unselect4).getAnimation();
        // Stepping from 0 to 950 ms in 50 ms steps carries the animation to its end before the
        // started activity is read.
        for (long time = 0; time < 1000; time += 50) {
            jump.getTransformation(time, new Transformation());
        }
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextFormatActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code 1 is also the one the test passes back to the editor below.
        assertEquals(1, started.requestCode);

        TextFormatActivity textTool = typeAndDone("Hello");
        assertEquals(Activity.RESULT_OK, shadowOf(textTool).getResultCode());
        byte[] png = shadowOf(textTool).getResultIntent().getByteArrayExtra("Bitmap");
        Bitmap text = BitmapFactory.decodeByteArray(png, 0, png.length);
        // A transparent corner shows that the text is drawn on a clear background.
        assertEquals(Color.TRANSPARENT, text.getPixel(0, 0));
        assertTrue(text.getWidth() > text.getHeight());

        // Robolectric does not deliver the result on its own, so the test passes the text tool's
        // result intent to the editor.
        editor.onActivityResult(1, Activity.RESULT_OK, shadowOf(textTool).getResultIntent());
        ViewGroup layer = editor.findViewById(R.id.StickerLayout);
        assertEquals(1, editor.stickers.size());
        assertTrue(layer.getChildAt(0) instanceof StickerView);
        assertEquals(View.GONE, editor.findViewById(R.id.gridviewForBOSTCatagory).getVisibility());
    }

    @Test
    public void emptyTextIsRefused() {
        // Two spaces count as no text.
        TextFormatActivity textTool = typeAndDone("  ");
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        // The text tool stays open after refusing the text.
        assertFalse(textTool.isFinishing());
    }
}
