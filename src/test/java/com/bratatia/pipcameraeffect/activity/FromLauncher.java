package com.bratatia.pipcameraeffect.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratatia.pipcameraeffect.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Drives the app as a person does: the launcher's Camera (0) or Gallery (1) button opens the editor. */
final class FromLauncher {
    static final Uri GALLERY_URI = Uri.parse("content://media/external/images/media/7");

    static ActivityController<ShapeimageEdit> open(int button) {
        // AsyncTask work runs where execute() is called; its onPostExecute waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static state outlives a test as it would a process: start each one as a new process.
        ShapeimageEdit.int_select_pip = 0;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(button).performClick();
        ActivityController<ShapeimageEdit> editor =
                Robolectric.buildActivity(ShapeimageEdit.class, shadowOf(main).getNextStartedActivity()).setup();
        editor.windowFocusChanged(true);
        return editor;
    }

    /** Opens the editor from Gallery and picks a 1000x800 photo of four colours. */
    static ShapeimageEdit galleryPhoto() {
        return galleryPhoto(jpeg(quarters(1000, 800)));
    }

    /** Opens the editor from Gallery and picks a photo whose bytes are jpeg. */
    static ShapeimageEdit galleryPhoto(byte[] jpeg) {
        ShapeimageEdit editor = open(1).get();
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(GALLERY_URI, () -> new ByteArrayInputStream(jpeg));
        answer(editor, Activity.RESULT_OK, new Intent().setData(GALLERY_URI));
        return editor;
    }

    static void answer(ShapeimageEdit editor, int result, Intent data) {
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, result, data);
        idle();
    }

    /** Opens the text dialog, types text and presses Done. */
    static void addText(ShapeimageEdit editor, String text) {
        click(editor, R.id.btntext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_field)).setText(text);
        dialog.findViewById(R.id.btn_done).performClick();
        idle();
    }

    /** A link to itself stands where Pictures/TextPhoto goes, so that folder can't be made. */
    static void blockPhotoFolder() throws IOException {
        Path folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath().resolve("TextPhoto");
        Files.createSymbolicLink(folder, folder.getFileName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A photo in four colours: red top left, green top right, blue bottom left, yellow bottom right. */
    static Bitmap quarters(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * width / 2f, i / 2 * height / 2f, (i % 2 + 1) * width / 2f, (i / 2 + 1) * height / 2f, paint);
        }
        return photo;
    }

    static byte[] jpeg(Bitmap photo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private FromLauncher() {
    }
}
