/*
 * Checks what the editor does as soon as it opens. Choice 0 launches a camera capture that writes
 * into a TextPhoto folder under the public Pictures directory, and choice 1 launches a chooser for
 * any image. With choice 1 the tests then check how the photo area is nested, that a sticker
 * thumbnail toggles its overlay, and that leaving the text dialog with Back changes nothing.
 * Launched intents and dialogs are read back through Robolectric shadows, so no other app really
 * starts.
 */
package com.bratatia.pipcameraeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratatia.pipcameraeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void cameraAsksForAPhotoInTextPhoto() {
        ShapeimageEdit editor = FromLauncher.open(0).get();
        // This takes the earliest intent started for a result that has not been read yet, so the
        // capture must be the editor's first launch.
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT holds a Uri and only its path is compared, so the test checks the folder
        // and file name but not the scheme.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TextPhoto"), photo.getParentFile());
        // The name must be IMG_, eight digits, an underscore, six digits and .jpg. For example
        // IMG_12345678_123456.jpg matches, while any other digit count fails.
        assertEquals(true, photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void galleryAsksForAPictureAndTheEditorIsLaidOut() {
        ShapeimageEdit editor = FromLauncher.open(1).get();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose a Picture", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The actual ACTION_GET_CONTENT request is carried inside the chooser as its EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        View photoArea = editor.findViewById(R.id.ll_main);
        // assertSame on the parent means the photo and the menu frame are direct children of
        // ll_main, not nested deeper.
        assertSame(photoArea, editor.findViewById(R.id.imageview_main).getParent());
        assertSame(photoArea, editor.findViewById(R.id.ll_menu_frame).getParent());
        // The overlay img_control_20 starts out GONE.
        assertEquals(View.GONE, editor.findViewById(R.id.img_control_20).getVisibility());
    }

    @Test
    public void stickersButtonTogglesStickerThree() {
        ShapeimageEdit editor = FromLauncher.open(1).get();
        // Opening the stickers panel also hides linear_pip, so only that panel shows.
        FromLauncher.click(editor, R.id.btnStickers);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_stickers).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.linear_pip).getVisibility());
        ImageView thumbnail = editor.findViewById(R.id.control_3);
        ImageView sticker = editor.findViewById(R.id.img_control_3);
        // getCreatedFromResId reports which resource a drawable came from: the thumbnail shows
        // ss3s, while the overlay later gets ss3.
        assertEquals(R.drawable.ss3s, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        // The first click shows the overlay and marks the thumbnail with the selectedbg
        // background.
        thumbnail.performClick();
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertEquals(R.drawable.ss3, shadowOf(sticker.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selectedbg, shadowOf(thumbnail.getBackground()).getCreatedFromResId());

        // A second click on the same thumbnail undoes the first: the overlay is hidden again and
        // the thumbnail gets btn_bg back.
        thumbnail.performClick();
        assertEquals(View.GONE, sticker.getVisibility());
        assertEquals(R.drawable.btn_bg, shadowOf(thumbnail.getBackground()).getCreatedFromResId());
    }

    @Test
    public void textDialogClosedWithBackLeavesTheTextAsItWas() {
        ShapeimageEdit editor = FromLauncher.open(1).get();
        FromLauncher.click(editor, R.id.btntext);
        // The latest dialog is the text dialog that btntext just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_field)).setText("Hello");
        // Only the key-down of Back is sent, and that alone must dismiss the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        // No drawable in txt_image means nothing was drawn when the dialog was cancelled.
        assertNull(((ImageView) editor.findViewById(R.id.txt_image)).getDrawable());

        FromLauncher.click(editor, R.id.btntext);
        // Reopening shows an empty field, so the "Hello" typed before Back was dropped, not kept.
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_field)).getText().toString());
    }
}
