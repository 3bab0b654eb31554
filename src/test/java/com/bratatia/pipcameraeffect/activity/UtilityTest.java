/*
 * Checks Utility.modifyOrientation and getResizedBitmap on bitmaps split into four coloured
 * quarters. For orientation, a temp JPEG carries each EXIF orientation in turn, and the result's
 * width and top corners show how the photo was turned or mirrored. For the path
 * /external/images/media/7, the input bitmap object itself comes back. Resizing is checked on one
 * tall and one wide bitmap.
 */
package com.bratatia.pipcameraeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Test
    public void eachExifOrientationIsUndone() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the file's EXIF tag matters here, because the pixels passed in come from the
            // separate photo bitmap built below.
            out.write(FromLauncher.jpeg(FromLauncher.quarters(40, 20)));
        }
        // orientation, then the colours at the top left and top right of the upright photo
        int[][] cases = {
                {ExifInterface.ORIENTATION_NORMAL, Color.RED, Color.GREEN},
                {ExifInterface.ORIENTATION_ROTATE_90, Color.BLUE, Color.RED},
                {ExifInterface.ORIENTATION_ROTATE_180, Color.YELLOW, Color.BLUE},
                {ExifInterface.ORIENTATION_ROTATE_270, Color.GREEN, Color.YELLOW},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, Color.GREEN, Color.RED},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, Color.BLUE, Color.YELLOW},
                {ExifInterface.ORIENTATION_TRANSPOSE, Color.RED, Color.BLUE},
                {ExifInterface.ORIENTATION_TRANSVERSE, Color.YELLOW, Color.GREEN}};
        // By the NORMAL row, red is top left and green is top right. The ROTATE_180 row then puts
        // blue bottom left and yellow bottom right.
        Bitmap photo = FromLauncher.quarters(40, 20);
        for (int[] c : cases) {
            // A fresh ExifInterface is made each time and the tag is rewritten in place, so each
            // case reads only its own orientation.
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            Bitmap upright = Utility.modifyOrientation(photo, file.getPath());
            // Orientations 5 to 8 (transpose, rotate 90, transverse and rotate 270) swap the
            // sides, so the 40 × 20 photo becomes 20 wide. Values 1 to 4 keep it 40 wide.
            boolean turned = c[0] >= ExifInterface.ORIENTATION_TRANSPOSE;
            assertEquals("orientation " + c[0], turned ? 20 : 40, upright.getWidth());
            // Samples sit one pixel in from the top corners.
            assertEquals("orientation " + c[0], c[1], upright.getPixel(1, 1));
            assertEquals("orientation " + c[0], c[2], upright.getPixel(upright.getWidth() - 2, 1));
        }
        assertSame(photo, Utility.modifyOrientation(photo, "/external/images/media/7"));
    }

    @Test
    public void resizeFitsTheLongerSideAndKeepsTheShape() {
        // The longer side of 600 becomes 500, so the width is 300 × 500 / 600 = 250. For 1000 ×
        // 400 the factor is 0.5, giving 500 × 200.
        Bitmap tall = Utility.getResizedBitmap(FromLauncher.quarters(300, 600), 500);
        assertEquals(250, tall.getWidth());
        assertEquals(500, tall.getHeight());
        Bitmap wide = Utility.getResizedBitmap(FromLauncher.quarters(1000, 400), 500);
        assertEquals(500, wide.getWidth());
        assertEquals(200, wide.getHeight());
    }
}
