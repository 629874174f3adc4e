/*
 * Tests saving the edited picture and sharing it. The menu's save writes the picture into
 * InstasquarePic on external storage, broadcasts its Uri, shows a toast, starts
 * ShareActivitySingle with ImagePath and FileName, and finishes the editor. The back-press dialog
 * can save and then share, can fail when the folder is gone, or can exit without saving. The share
 * screen sends the saved JPEG through a chooser.
 */
package com.food.instasquarepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.food.instasquarepic.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * Opened fresh for each test on a 90 x 90 blue photo.
     */
    private InstaSquereActivity editor;

    @Before
    public void openEditor() throws Exception {
        // The launcher makes the folder that saved pictures go to.
        Robolectric.buildActivity(StartActivity.class).setup();
        editor = Photos.openEditor(Photos.write(Environment.DIRECTORY_PICTURES, "a.jpg", 90, 90, Color.BLUE));
    }

    /**
     * Checks that an intent goes to ShareActivitySingle and that its ImagePath lies directly in
     * InstasquarePic. It returns that file so that callers can check it further.
     */
    private static File assertSharing(Intent share) {
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "InstasquarePic"), saved.getParentFile());
        return saved;
    }

    @Test
    public void saveWritesPictureWithoutStickerFramesAndShares() {
        // Card 3, category 0, item 0 adds one sticker to the picture.
        PickerTest.tapCategory(editor, R.id.card_view_unselect3, 0);
        GridView items = editor.findViewById(R.id.gridviewForBOSTItem);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // Runs the work posted to the main looper, so the sticker exists before it is read from
        // stickers.
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker's bounds are kept from before saving, so that the saved pixels can be
        // checked where its controls were drawn.
        RectF sticker = ((StickerView) editor.stickers.get(0)).getContentRect();

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Intent share = shadowOf(editor).getNextStartedActivity();
        File saved = assertSharing(share);
        assertEquals(saved.getName(), share.getStringExtra("FileName"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved in "));
        // The first broadcast the application sent carries the saved file's Uri.
        assertEquals(Uri.fromFile(saved), shadowOf(editor.getApplication()).getBroadcastIntents().get(0).getData());
        assertTrue(editor.isFinishing());

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture is 320 pixels wide, although the source photo is only 90.
        assertEquals(320, picture.getWidth());
        // Where the focused sticker's red delete handle was drawn, the saved picture shows none.
        int corner = picture.getPixel((int) sticker.left + 2, (int) sticker.top + 2);
        // The photo is blue, so a red channel below half shows that the red handle is absent.
        assertTrue(Color.red(corner) < 128);

        editor.onBackPressed();
        // Once the editor has saved and is finishing, back no longer raises the save-or-exit
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backDialogSavesThenShares() {
        editor.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirm saves the picture first, which turns the dialog into its success type.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved in "));

        // A second press on the same confirm button, now in the success dialog, starts the share
        // screen with a file that exists.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(assertSharing(shadowOf(editor).getNextStartedActivity()).isFile());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backDialogSaveWithoutFolderReportsFailure() {
        // The folder is still empty here, so delete succeeds and leaves saving nowhere to write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "InstasquarePic").delete());
        editor.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog.getAlerType());
        // After the warning the editor stays open, so the user can retry or exit.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backDialogExitCloses() {
        editor.onBackPressed();
        // Cancel is the exit button: the editor closes and starts no other activity.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareScreenSendsTheSavedJpeg() throws Exception {
        File photo = Photos.write(Environment.DIRECTORY_PICTURES, "saved.jpeg", 30, 30, Color.RED);
        Intent intent = new Intent().putExtra("ImagePath", photo.getPath());
        // The share screen shows the JPEG named by ImagePath.
        ShareActivitySingle share = Robolectric.buildActivity(ShareActivitySingle.class, intent).setup().get();
        assertTrue(((ImageView) share.findViewById(R.id.img_saved)).getDrawable() != null);

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
