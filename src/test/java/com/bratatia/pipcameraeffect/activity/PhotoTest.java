/*
 * Robolectric tests that drive the editor through FromLauncher as a person would. They check the
 * loaded photo's size, its shape mask and blurred background, cancelling either source, an
 * undecodable picture, camera EXIF rotation, a missing photo folder, recreating the editor
 * mid-capture, the shape icons and the back button. The helpers read the bitmap an ImageView
 * shows, play the camera app's part, look up icon ids by number and sort pixels into the photo's
 * four colours. ShapeimageEdit's static state carries over between tests, and FromLauncher.open
 * resets it first.
 */
package com.bratatia.pipcameraeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bratatia.pipcameraeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    static Bitmap shown(Activity activity, int id) {
        // Assumes the view holds a BitmapDrawable; a null or any other drawable fails here.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPhotoIsMaskedIntoShapeOneOverItsBlur() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        Bitmap photo = shown(editor, R.id.imageview_main);
        // The 1000x800 gallery photo is expected with its long side at 500 and the ratio kept: 800
        // * 500 / 1000 = 400.
        assertEquals(500, photo.getWidth());
        assertEquals(400, photo.getHeight());

        View area = editor.findViewById(R.id.ll_main);
        Bitmap masked = shown(editor, R.id.imageview_id);
        // The masked image is built at the size of the photo area, not of the photo.
        assertEquals(area.getWidth(), masked.getWidth());
        assertEquals(area.getHeight(), masked.getHeight());
        // Shape 1 is a circle: its corners are clear, inside it the photo's red quarter shows.
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
        // 3/8 of each side lies in the top-left quarter, which holds the red part of the scaled
        // photo, and only 1/8 of each side from the centre, so inside the circle.
        int inside = masked.getPixel(masked.getWidth() * 3 / 8, masked.getHeight() * 3 / 8);
        // Loose bounds allow for JPEG loss and for scaling.
        assertTrue(Color.alpha(inside) == 255 && Color.red(inside) > 200 && Color.green(inside) < 60);

        // The blur mixes red and green where the quarters meet.
        int edge = ((BitmapDrawable) area.getBackground()).getBitmap().getPixel(250, 100);
        // x 250 is half of the photo's 500 width and y 100 is in its top half, so this point is
        // where red meets green; both channels above 60 show both colours were averaged in.
        assertTrue(Color.red(edge) > 60 && Color.green(edge) > 60);
        // The last of the 27 shape icons must carry an image.
        assertNotNull(((ImageView) editor.findViewById(R.id.imgView27)).getDrawable());
    }

    @Test
    public void cancellingEitherSourceClosesTheEditor() {
        // Button 0 is Camera, 1 is Gallery.
        for (int button = 0; button < 2; button++) {
            ShapeimageEdit editor = FromLauncher.open(button).get();
            // A cancelled result comes with no data, and the editor must finish for either source.
            FromLauncher.answer(editor, Activity.RESULT_CANCELED, null);
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void aPictureThatCannotBeDecodedGivesAToast() {
        // These bytes are no picture; PlatformMediaBitmap makes getBitmap really decode them, so
        // loading fails.
        FromLauncher.galleryPhoto("no picture".getBytes());
        // The toast text ends with the Uri that failed.
        assertEquals("Failed to load image " + FromLauncher.GALLERY_URI, ShadowToast.getTextOfLatestToast());
    }

    /** The camera app writes a landscape photo whose EXIF says to turn it 90 degrees clockwise. */
    static File takeSidewaysPhoto(ShapeimageEdit editor) throws Exception {
        // peek leaves the capture request queued, so answer can still take it later.
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        // The editor names the output file in EXTRA_OUTPUT; writing there plays the camera app.
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A landscape 1600x1200 photo, so a correct turn shows up as a swap of width and
            // height.
            out.write(FromLauncher.jpeg(FromLauncher.quarters(1600, 1200)));
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // ORIENTATION_ROTATE_90 asks for a clockwise quarter turn to show the photo upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void cameraPhotoComesOutUpright() throws Exception {
        ShapeimageEdit editor = FromLauncher.open(0).get();
        takeSidewaysPhoto(editor);
        FromLauncher.answer(editor, Activity.RESULT_OK, null);
        Bitmap photo = shown(editor, R.id.imageview_main);
        // Turned, 1600x1200 becomes 1200x1600; with the long side at 500 the width is 1200 * 500 /
        // 1600 = 375.
        assertEquals(375, photo.getWidth());
        assertEquals(500, photo.getHeight());
        // Turned clockwise, the blue bottom-left quarter is now at the top left.
        assertEquals(Color.BLUE, nearest(photo.getPixel(20, 20)));
        // The red top-left quarter moves to the top right under a clockwise turn.
        assertEquals(Color.RED, nearest(photo.getPixel(355, 20)));
    }

    @Test
    public void withoutItsFolderTheCameraStillOpensAndAPhotoGivesTheFailureToast() throws Exception {
        // Pictures/TextPhoto can't be created, so the editor has no file to hand the camera.
        FromLauncher.blockPhotoFolder();
        ShapeimageEdit editor = FromLauncher.open(0).get();
        // The capture request must still go out without an output file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).peekNextStartedActivityForResult().intent.getAction());
        FromLauncher.answer(editor, Activity.RESULT_OK, null);
        // With no file the failure text ends in "null".
        assertEquals("Failed to load image null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsFoundAfterTheEditorIsRecreated() throws Exception {
        ActivityController<ShapeimageEdit> controller = FromLauncher.open(0);
        takeSidewaysPhoto(controller.get());
        // A new second gives the recreated editor's own capture request another file name.
        Thread.sleep(1100);
        // recreate destroys the editor and builds a new one; the result then arrives at the new
        // instance, which must still find the file written for the first request.
        ShapeimageEdit editor = controller.recreate().get();
        FromLauncher.answer(editor, Activity.RESULT_OK, null);
        // A height of 500 shows the sideways photo was found and turned upright.
        assertEquals(500, shown(editor, R.id.imageview_main).getHeight());
    }

    @Test
    public void eachShapeIconHighlightsAloneAndMasksThePhotoWithItsShape() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        FromLauncher.click(editor, R.id.btnpipImage);
        // masks[n - 1] is the drawable for icon n: shapes 1 to 20, then maskimage 21 to 27.
        int[] masks = {R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4, R.drawable.shape5,
                R.drawable.shape6, R.drawable.shape7, R.drawable.shape8, R.drawable.shape9, R.drawable.shape10,
                R.drawable.shape11, R.drawable.shape12, R.drawable.shape13, R.drawable.shape14, R.drawable.shape15,
                R.drawable.shape16, R.drawable.shape17, R.drawable.shape18, R.drawable.shape19, R.drawable.shape20,
                R.drawable.maskimage_21, R.drawable.maskimage_22, R.drawable.maskimage_23, R.drawable.maskimage_24,
                R.drawable.maskimage_25, R.drawable.maskimage_26, R.drawable.maskimage_27};
        for (int n = 1; n <= 27; n++) {
            FromLauncher.click(editor, icon(editor, n));
            for (int other = 1; other <= 27; other++) {
                // getCreatedFromResId gives the drawable resource the background was inflated
                // from.
                int background = shadowOf(editor.findViewById(icon(editor, other)).getBackground()).getCreatedFromResId();
                // Exactly one icon, the one just clicked, has the selected background.
                assertEquals(other == n ? R.drawable.selectedbg : R.drawable.btn_bg, background);
            }
            Bitmap masked = shown(editor, R.id.imageview_id);
            // The mask is scaled to the masked image's size so pixels line up for comparison.
            Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(editor.getResources(), masks[n - 1]),
                    masked.getWidth(), masked.getHeight(), true);
            // Samples a grid every 20 pixels, starting 5 in from the edge.
            for (int y = 5; y < masked.getHeight(); y += 20) {
                for (int x = 5; x < masked.getWidth(); x += 20) {
                    int alpha = Color.alpha(mask.getPixel(x, y));
                    // Only fully clear or fully opaque mask pixels are compared; partly clear edge
                    // pixels may differ after scaling and anti-aliasing.
                    if (alpha == 0 || alpha == 255) {
                        assertEquals("shape " + n + " at " + x + "," + y, alpha, Color.alpha(masked.getPixel(x, y)));
                    }
                }
            }
        }
        // After the loop the stored choice is the last icon clicked.
        assertEquals(27, ShapeimageEdit.int_select_pip);
    }

    @Test
    public void backFromTheEditorClearsTheShapeChoice() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        // Picks shape 5 so a nonzero choice exists before going back.
        FromLauncher.click(editor, R.id.imgView5);
        editor.onBackPressed();
        assertEquals(0, ShapeimageEdit.int_select_pip);
        assertTrue(editor.isFinishing());
    }

    static int icon(Activity activity, int n) {
        // getIdentifier returns 0 when no id has that name.
        return activity.getResources().getIdentifier("imgView" + n, "id", activity.getPackageName());
    }

    /** Which of the photo's four colours a pixel is closest to. */
    static int nearest(int pixel) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int colour : new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            long d = 0;
            // Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored.
            for (int shift = 0; shift < 24; shift += 8) {
                // A long keeps the squared sum from overflowing; for pure red against RED each
                // term is 0, so d is 0.
                long c = ((pixel >> shift) & 0xff) - ((colour >> shift) & 0xff);
                d += c * c;
            }
            // Strict less-than keeps the earlier colour on a tie, in the order red, green, blue,
            // yellow.
            if (d < bestDistance) {
                bestDistance = d;
                best = colour;
            }
        }
        return best;
    }
}
