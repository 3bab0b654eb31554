/*
 * Robolectric tests for saving the edited photo and for the share screen. save() adds sticker 3
 * and the text "Hi", draws the photo area into a bitmap as the reference and then presses save.
 * The tests then check the written file against that bitmap, the media-scan broadcast and the
 * start of Share_activity with key 3. They also check that a save that can't write shows a toast
 * and starts nothing. Finally they check that Share_activity shows the saved image and sends it
 * through a chooser.
 */
package com.bratatia.pipcameraeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratatia.pipcameraeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /** Puts sticker 3 and a text on the loaded photo, saves, and returns what the photo area showed. */
    static Bitmap save(ShapeimageEdit editor) {
        // The sticker panel is opened before sticker 3 can be picked.
        FromLauncher.click(editor, R.id.btnStickers);
        FromLauncher.click(editor, R.id.control_3);
        FromLauncher.addText(editor, "Hi");
        View area = editor.findViewById(R.id.ll_main);
        // The area is drawn before save is pressed, so the bitmap is what was on screen.
        Bitmap screen = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(screen));
        // click idles the main looper, so work the save posts there is done when save returns.
        FromLauncher.click(editor, R.id.btnsave);
        return screen;
    }

    @Test
    public void saveWritesWhatIsOnScreenThenTheAdLeadsToTheShareScreen() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        Bitmap screen = save(editor);

        File file = new File(ShapeimageEdit.filepath);
        // The file goes in Pictures/TextPhoto under shared external storage.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TextPhoto"), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(screen.getWidth(), saved.getWidth());
        assertEquals(screen.getHeight(), saved.getHeight());
        long difference = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int a = saved.getPixel(x, y), b = screen.getPixel(x, y);
                difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // The mean absolute difference per channel must stay below 6 out of 255, which leaves room
        // for JPEG loss.
        assertTrue(difference / (3L * saved.getWidth() * saved.getHeight()) < 6);
        View sticker = editor.findViewById(R.id.img_control_3);
        int stickerColour = ((BitmapDrawable) sticker.getBackground()).getBitmap().getPixel(60, 60);
        // A point 40 pixels below the sticker's centre in the saved file is compared with pixel
        // 60,60 of the sticker's own bitmap.
        int savedColour = saved.getPixel((int) TouchTest.centreX(sticker), (int) TouchTest.centreY(sticker) + 40);
        // 12 per channel allows for JPEG loss.
        assertEquals(Color.red(stickerColour), Color.red(savedColour), 12);
        assertEquals(Color.green(stickerColour), Color.green(savedColour), 12);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan request is expected as the last broadcast.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan names the saved file.
        assertEquals(Uri.fromFile(file), scan.getData());

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_activity.class.getName(), next.getComponent().getClassName());
        // Key 3 is the value Share_activity needs before it decodes and shows the saved file.
        assertEquals(3, next.getIntExtra("key", 0));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndNeitherScansNorShares() throws Exception {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        // Blocked only after the photo is loaded, so only the save fails.
        FromLauncher.blockPhotoFolder();
        // Clears earlier starts so a null at the end shows the save started nothing.
        shadowOf(editor).clearNextStartedActivities();
        save(editor);
        assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
        // No broadcast at all, so no scan was requested.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void theShareScreenShowsTheSavedImageAndSendsIt() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        int width = save(editor).getWidth();
        // Built from the intent the editor started, so key 3 reaches it.
        Share_activity share = Robolectric.buildActivity(Share_activity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Child 0 of the content view is the layout built in code: the image first, the Share
        // button second.
        ViewGroup screen = (ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        // The shown bitmap's width matches the screen capture, so it is the saved file.
        assertEquals(width, ((BitmapDrawable) ((ImageView) screen.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        screen.getChildAt(1).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is a file Uri of the same static path the editor saved to.
        assertEquals(Uri.fromFile(new File(ShapeimageEdit.filepath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
