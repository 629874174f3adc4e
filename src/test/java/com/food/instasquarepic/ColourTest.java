/*
 * Checks the background colour picker of the editor under Robolectric. It opens the editor on a
 * solid blue photo, taps category position 1 to open the colour dialog, sets three sliders and
 * confirms. The blur view must then have no drawable, a background of exactly the chosen opaque
 * colour, and colorPicked must be true.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColourTest {

    @Test
    public void pickedColourFillsBackground() throws Exception {
        // The photo's size and colour do not enter the assertions; the editor just needs an image
        // loaded.
        InstaSquereActivity editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 90, 60, Color.BLUE));
        // Position 1 of the category list is the colour entry, going by blurCategories' order.
        PickerTest.tapCategory(editor, R.id.card_view_unselect1, 1);
        // Runs the queued main-thread work so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sliders sit in the first child of the dialog's custom view; children 2 to 4 are set
        // below and asserted as red, green and blue.
        ViewGroup sliders = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) sliders.getChildAt(2)).setProgress(200);
        ((SeekBar) sliders.getChildAt(3)).setProgress(100);
        ((SeekBar) sliders.getChildAt(4)).setProgress(50);
        // Confirming applies the colour; the idle after it lets the editor's resulting work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView blur = editor.findViewById(R.id.img_blur);
        // The colour replaces the blurred image, so the image drawable is cleared and the colour
        // lives in the background.
        assertNull(blur.getDrawable());
        assertEquals(Color.argb(255, 200, 100, 50), ((ColorDrawable) blur.getBackground()).getColor());
        assertTrue(editor.colorPicked);
    }
}
