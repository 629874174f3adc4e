package com.food.instasquarepic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.finalteam.galleryfinal.PickerActivity;

/** Test helpers: photos on the emulated storage, the picker's tap, and waits on background work. */
public final class Photos {

    private Photos() {
    }

    public static File write(String folder, String name, int width, int height, int color) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the name: PNG keeps colours exact, while JPEG is lossy even at
            // quality 100.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Runs main-looper work and background threads until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The loop runs at most 200 rounds of 20 ms real sleep and 250 ms of looper time, which is
        // about 4 s real and 50 s simulated.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                // The sleep gives background threads real time, and idleFor then runs what they
                // posted to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // The condition is checked once more, because the last round's looper work may have met it
        // after the loop's own check.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Opens the picker that the last pick started. */
    public static Activity openPicker() {
        // This takes the next activity started on the application, so it must be called straight
        // after the pick.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    /** Opens the picker and taps the photo at the position. */
    public static void tapInPicker(int position) {
        Activity picker = openPicker();
        // The grid is taken as the first child of the picker's content view.
        GridView grid = (GridView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Long-presses the editor's main image and chooses the option of the menu that opens. */
    public static void longPressAndChoose(InstaSquereActivity editor, int option) {
        View main = editor.findViewById(R.id.img_main);
        // Only a down is sent. The second of looper time lets the long press fire, and the menu
        // dialog then opens.
        main.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor on the photo, as the launcher does, and waits until it and its blurred copy are shown. */
    public static InstaSquereActivity openEditor(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstaSquereActivity.class);
        intent.putExtra("Path", photo.getAbsolutePath());
        InstaSquereActivity editor = Robolectric.buildActivity(InstaSquereActivity.class, intent).setup().get();
        showImage(editor);
        final ImageView blur = editor.findViewById(R.id.img_blur);
        // The blurred copy comes from background work, so its drawable appearing marks the editor
        // as ready.
        waitFor(() -> blur.getDrawable() != null);
        return editor;
    }

    /** Lets the zoomable view load its image; it starts only when it is drawn. */
    public static void showImage(final InstaSquereActivity editor) {
        final SubsamplingScaleImageView main = editor.findViewById(R.id.img_main);
        // The image starts loading only once the view is drawn, so it is drawn into this
        // off-screen canvas each round until processLout is gone.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            main.draw(canvas);
            return main.isImageLoaded() && editor.findViewById(R.id.processLout).getVisibility() == View.GONE;
        });
    }
}
