/*
 * Tests the launcher and the editor's start. Building the launcher creates the InstasquarePic
 * folder, and pick_photo leads to the picker. Picking a photo records an intent for
 * InstaSquereActivity with the photo's path in Path, which the test feeds to a new editor by hand.
 * The editor copies the photo to its scratch file, shows it at full width and sets a blurred
 * background. When the scratch path is blocked, the editor toasts and finishes.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherPickOpensEditorOnThatPhoto() throws Exception {
        File photo = Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 120, 80, Color.RED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Only the launcher's setup has run at this point, and the folder already exists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "InstasquarePic").isDirectory());

        start.findViewById(R.id.pick_photo).performClick();
        Photos.tapInPicker(0);
        // Robolectric records started activities without launching them, so the editor is built
        // from this captured intent.
        Intent editorIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(InstaSquereActivity.class.getName(), editorIntent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editorIntent.getStringExtra("Path"));

        InstaSquereActivity editor = Robolectric.buildActivity(InstaSquereActivity.class, editorIntent).setup().get();
        Photos.showImage(editor);
        File scratch = new File(editor.tempImagePath);
        // The scratch copy keeps the photo's full 120-pixel width.
        assertEquals(120, BitmapFactory.decodeFile(scratch.getPath()).getWidth());
        SubsamplingScaleImageView main = editor.findViewById(R.id.img_main);
        assertEquals(120, main.getSWidth());
        final ImageView blur = editor.findViewById(R.id.img_blur);
        // The blur is set after the main image appears, so the test polls for it.
        Photos.waitFor(() -> blur.getDrawable() != null);
    }

    @Test
    public void scratchFileThatCannotBeWrittenClosesEditor() throws Exception {
        File photo = Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 120, 80, Color.RED);
        // mkdirs leaves a directory at the scratch file's path, so the editor cannot write its
        // copy there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Instasquaretemp/IMG1.jpeg").mkdirs());
        Intent intent = new Intent().putExtra("Path", photo.getAbsolutePath());
        InstaSquereActivity editor = Robolectric.buildActivity(InstaSquereActivity.class, intent).setup().get();
        // The editor finishes only after its write fails, so the test polls rather than checking
        // once.
        Photos.waitFor(editor::isFinishing);
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
    }
}
