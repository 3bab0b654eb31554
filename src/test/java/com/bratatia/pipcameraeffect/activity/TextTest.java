/*
 * Drives the text dialog on a gallery photo. The first test picks a font and a size, types through
 * key events and presses done. It then checks that txt_image shows a bitmap as wide as ll_main
 * with white strokes, and that the next dialog opens with the same text. The second test checks
 * that the font, size and done buttons fit inside the dialog's window at their image's shape, and
 * that the field lets the dark window show through. Every view lookup goes through the dialog that
 * ShadowDialog reports as latest, so btntext must be clicked first.
 */
package com.bratatia.pipcameraeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratatia.pipcameraeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    @Test
    public void doneDrawsTheTextOnThePhotoAndTheNextDialogStartsWithIt() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        FromLauncher.click(editor, R.id.btntext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_field);
        View fonts = dialog.findViewById(R.id.ll_font), sizes = dialog.findViewById(R.id.ll_font_size);

        // btn_font and btn_size switch between the ll_font and ll_font_size panels, and only one
        // of them is visible at a time.
        dialog.findViewById(R.id.btn_font).performClick();
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.GONE, sizes.getVisibility());
        Button style = dialog.findViewById(R.id.style_btn3);
        style.performClick();
        // The field takes the very Typeface object of the tapped style button, not an equal copy.
        assertSame(style.getTypeface(), field.getTypeface());

        dialog.findViewById(R.id.btn_size).performClick();
        assertEquals(View.GONE, fonts.getVisibility());
        assertEquals(View.VISIBLE, sizes.getVisibility());
        dialog.findViewById(R.id.btnsize_5).performClick();
        // btnsize_5 sets 50 sp, and getTextSize returns pixels, so the expected value is 50 times
        // scaledDensity. For example, a density of 1.0 gives 50 px and 2.0 gives 100 px.
        assertEquals(50 * editor.getResources().getDisplayMetrics().scaledDensity, field.getTextSize(), 0.01);
        // Changing the size keeps the typeface chosen before.
        assertSame(style.getTypeface(), field.getTypeface());

        // Keys typed on a keyboard reach the field: delete the "o", then type "i".
        field.setText("Ho");
        // The field needs focus for key events sent to the dialog to reach it.
        field.requestFocus();
        field.setSelection(2);
        for (int key : new int[]{KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_I}) {
            // Each key gets both a down and an up, as a physical keyboard would send them.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("Hi", field.getText().toString());
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());
        // The bitmap that txt_image now shows is read back for checking.
        Bitmap text = PhotoTest.shown(editor, R.id.txt_image);
        // The rendered text bitmap spans the full width of the photo area.
        assertEquals(editor.findViewById(R.id.ll_main).getWidth(), text.getWidth());
        int white = 0;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                // Only exactly opaque white pixels are counted, so blended edge pixels are left
                // out. More than 100 of them shows that glyph strokes were drawn and the bitmap is
                // not blank.
                white += text.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 100);

        // Reopening the dialog shows "Hi", so done keeps the text for the next edit.
        FromLauncher.click(editor, R.id.btntext);
        assertEquals("Hi", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_field)).getText().toString());
    }

    @Test
    public void textDialogShowsWholeButtonsAndWhiteTextOverItsDarkWindow() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        FromLauncher.click(editor, R.id.btntext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view is the dialog's whole window, which the buttons must fit inside and which
        // is drawn below.
        View screen = dialog.getWindow().getDecorView();
        for (int id : new int[]{R.id.btn_font, R.id.btn_size, R.id.btn_done}) {
            View button = dialog.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // The button's right edge lies within the window width, so no button is cut off.
            assertTrue(at[0] + button.getWidth() <= screen.getWidth());
            // The 110x48 image keeps its shape, so its word is scaled, not squeezed.
            assertEquals(110f / 48, button.getWidth() / (float) button.getHeight(), 0.1);
        }

        // The field draws nothing behind the white text: the dialog's dark window shows through it.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The shot starts as white, so the dark colour measured later must come from the window's
        // own drawing.
        shot.eraseColor(Color.WHITE);
        screen.draw(new Canvas(shot));
        View field = dialog.findViewById(R.id.et_field);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // The sample sits an eighth of the way across the field and halfway down it, and is
        // compared with row 1 of the same column near the window's top edge. Equal colours mean
        // the field adds no background of its own, and red below 160 confirms that the colour is
        // dark.
        int x = at[0] + field.getWidth() / 8, behind = shot.getPixel(x, at[1] + field.getHeight() / 2);
        assertEquals(shot.getPixel(x, 1), behind);
        assertTrue(Color.red(behind) < 160);
    }
}
