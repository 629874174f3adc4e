/*
 * Robolectric tests of FilterActivity in its three uses: called from the editor for a result,
 * opened from the launcher to save and share, and applying a known curve to a known pixel. tap
 * builds a grid cell through its adapter and clicks it, so the grid's item listener runs as for a
 * real tap; filteredPixel reads one pixel of the filtered bitmap, which stands for the whole image
 * because the test photos are a single colour. Other cases force write and read failures by
 * putting a directory where a file is expected and check the toasts.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.food.instasquarepic.edit.FilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    static void tap(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // The position is passed both as the position and as the id, matching the adapters'
        // getItemId.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static int filteredPixel(FilterActivity filter) {
        // Pixel (0, 0) is enough because every test photo is filled with one colour.
        return ((GPUImageView) filter.findViewById(R.id.img)).getGPUImage().getBitmapWithFilterApplied().getPixel(0, 0);
    }

    @Test
    public void editAppliesFilterAndReturnsToEditor() throws Exception {
        InstaSquereActivity editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 60, 40, Color.GRAY));
        // Option 0 of the long-press menu starts FilterActivity for a result, with the editor's
        // scratch file as the "image" extra.
        Photos.longPressAndChoose(editor, 0);
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(editor.tempImagePath, intent.getStringExtra("image"));

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        int before = filteredPixel(filter);
        // Tapping a group reveals the filter grid of that group.
        tap(filter, R.id.gridview1, 0);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.gridview).getVisibility());
        // Filter 0 of group 1 is warm.acv, which must change a grey pixel.
        tap(filter, R.id.gridview, 0);
        assertTrue(filteredPixel(filter) != before);
        // The back control returns from the filters to the group grid.
        filter.findViewById(R.id.ic_back_filter).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.gridview1).getVisibility());

        // Done writes the filtered image to .tempedit/temp.jpg on external storage and returns its
        // Uri as "ImageUri".
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        File temp = new File(Uri.parse(result.getStringExtra("ImageUri")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".tempedit/temp.jpg"), temp);

        // Request code 11 feeds the filter result back into the editor, which copies it into its
        // scratch file.
        editor.onActivityResult(11, Activity.RESULT_OK, result);
        Bitmap scratch = BitmapFactory.decodeFile(editor.tempImagePath);
        // The pixels are compared as packed ints with a delta of 0x030303, that is 197379, to
        // allow for JPEG re-encoding.
        assertEquals(BitmapFactory.decodeFile(temp.getPath()).getPixel(5, 5), scratch.getPixel(5, 5), 0x030303);
    }

    @Test
    public void launcherFilterSavesAndShares() throws Exception {
        Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 60, 40, Color.GRAY);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.filter_photo).performClick();
        // The picker lists the one photo written above, so position 0 is that photo.
        Photos.tapInPicker(0);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("module", 0));

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // Group index 1 is group 2, whose filter index 1 is bright.acv.
        tap(filter, R.id.gridview1, 1);
        tap(filter, R.id.gridview, 1);
        // Save writes into the InstasquarePic folder at the photo's own width of 60, announces the
        // file to the media scanner, opens the share screen and finishes.
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Intent share = shadowOf(filter).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals("InstasquarePic", saved.getParentFile().getName());
        assertEquals(60, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(filter.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(filter.isFinishing());
    }

    @Test
    public void filterResultThatCannotBeWrittenIsReported() throws Exception {
        File photo = Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 60, 40, Color.GRAY);
        // A directory at the temp file's path makes the Done write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".tempedit/temp.jpg").mkdirs());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("image", photo.getPath())).setup().get();
        filter.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // On a failed write the filter screen stays open instead of returning a result.
        assertFalse(filter.isFinishing());

        InstaSquereActivity editor = Photos.openEditor(photo);
        File scratch = new File(editor.tempImagePath);
        // Replacing the scratch file with a directory makes the editor's read of the result fail.
        assertTrue(scratch.delete() && scratch.mkdir());
        editor.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(photo).toString()));
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
    }

    /** Group 2's second filter is bright.acv: composite (0,0) (128,200) (255,255), channels straight. */
    @Test
    public void curveMapsPixelsAsTheFileSays() throws Exception {
        // PNG keeps the pixel exact, so the curve's output can be asserted without any tolerance.
        File photo = Photos.write(Environment.DIRECTORY_PICTURES, "p.png", 4, 4, Color.rgb(64, 128, 255));
        Intent intent = new Intent().putExtra("image", photo.getPath());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        tap(filter, R.id.gridview1, 1);
        tap(filter, R.id.gridview, 1);
        // Per the curve, red 64 becomes 100, green 128 becomes 200 and blue 255 stays 255.
        assertEquals(Color.rgb(100, 200, 255), filteredPixel(filter));

        // Swapping the asset list for a missing file makes the next tap load nothing.
        filter.filterAssets = new String[]{"filters/missing.acv"};
        tap(filter, R.id.gridview, 0);
        // The pixel returns to the original colour, so a curve that cannot be read leaves the
        // image unfiltered and also drops the bright filter applied before.
        assertEquals(Color.rgb(64, 128, 255), filteredPixel(filter));
    }
}
