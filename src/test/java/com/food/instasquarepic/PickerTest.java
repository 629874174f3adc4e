/*
 * Tests the editor's picker paths: picking a blur background from the gallery, replacing the main
 * photo through the long-press menu, a scratch file that cannot be written, and a gallery with no
 * photos in Pictures or DCIM. Each test opens the editor on a photo made by Photos.write. It then
 * drives the editor through tapCategory or Photos.longPressAndChoose and Photos.tapInPicker, and
 * checks the views, the scratch copy at tempImagePath or the latest toast.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * Opens a card, then clicks one position of the category grid. performItemClick needs a row
     * view, which getView builds from the adapter when given a null convertView, and the position
     * doubles as the id. SaveTest and ToolsTest use this too.
     */
    static void tapCategory(InstaSquereActivity editor, int card, int position) {
        editor.findViewById(card).performClick();
        GridView grid = editor.findViewById(R.id.gridviewForBOSTCatagory);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void blurGalleryPickSetsBackground() throws Exception {
        InstaSquereActivity editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_DCIM, "main.jpg", 90, 60, Color.BLUE));
        final ImageView blur = editor.findViewById(R.id.img_blur);
        // Cleared first, so the wait below can only end once the picked photo has been set as the
        // blur.
        blur.setImageDrawable(null);
        // Set true so that the last assertion proves the gallery pick clears it.
        editor.colorPicked = true;

        tapCategory(editor, R.id.card_view_unselect1, 0);
        Photos.tapInPicker(0);
        Photos.waitFor(() -> blur.getDrawable() != null);
        assertFalse(editor.colorPicked);
    }

    @Test
    public void changeReplacesMainPhotoWithSquarePadding() throws Exception {
        InstaSquereActivity editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 90, 60, Color.BLUE));
        Photos.write(Environment.DIRECTORY_PICTURES, "b.jpg", 50, 50, Color.GREEN);

        Photos.longPressAndChoose(editor, 1);
        Photos.tapInPicker(1);
        SubsamplingScaleImageView main = editor.findViewById(R.id.img_main);
        assertEquals(50, BitmapFactory.decodeFile(editor.tempImagePath).getWidth());
        assertEquals(30, main.getPaddingLeft());
        Photos.showImage(editor);
        // getSWidth reads the loaded source, so the image must be shown first; here it has the
        // width of the 50-pixel replacement.
        assertEquals(50, main.getSWidth());
    }

    @Test
    public void changeThatCannotBeWrittenKeepsPhoto() throws Exception {
        InstaSquereActivity editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 90, 60, Color.BLUE));
        File scratch = new File(editor.tempImagePath);
        // A directory where the scratch copy belongs makes writing the chosen photo fail.
        assertTrue(scratch.delete() && scratch.mkdir());

        Photos.longPressAndChoose(editor, 1);
        Photos.tapInPicker(0);
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
        // The main view keeps the first photo, which is 90 pixels wide.
        assertEquals(90, ((SubsamplingScaleImageView) editor.findViewById(R.id.img_main)).getSWidth());
    }

    @Test
    public void noPhotosReportsFailure() throws Exception {
        // Written under Movies, so the picker finds no photo in Pictures or DCIM, while the editor
        // still opens on the file by its path.
        File photo = Photos.write(Environment.DIRECTORY_MOVIES, "elsewhere.jpg", 40, 40, Color.RED);
        InstaSquereActivity editor = Photos.openEditor(photo);

        tapCategory(editor, R.id.card_view_unselect1, 0);
        assertTrue(Photos.openPicker().isFinishing());
        assertEquals("No photos found in Pictures or DCIM", ShadowToast.getTextOfLatestToast());
    }
}
