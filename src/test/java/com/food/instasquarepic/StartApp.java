package com.food.instasquarepic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Not a test: the README's start command. Starts the app in its host, Robolectric, on the photo
 * given as -Dphoto, as a user would (launcher, Edit a photo, the photo in the picker), and writes a
 * screenshot of the editor that opens to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Throws a NullPointerException when -Dphoto is not given.
        File photo = new File(System.getProperty("photo"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Files.copy throws if a file of that name is already in Pictures.
        Files.copy(photo.toPath(), new File(pictures, photo.getName()).toPath());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.pick_photo).performClick();
        Photos.tapInPicker(0);
        InstaSquereActivity editor = Robolectric.buildActivity(InstaSquereActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Photos.showImage(editor);
        final ImageView blur = editor.findViewById(R.id.img_blur);
        // Waits for the blurred background so that the screenshot shows it.
        Photos.waitFor(() -> blur.getDrawable() != null);

        View screen = editor.getWindow().getDecorView();
        // Uses the decor view's laid-out size. A zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory. FileOutputStream throws if the target folder does not
        // exist.
        File out = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Editor screenshot: " + out);
    }
}
