/*
 * Feeds synthetic finger touches to the photo area ll_main and checks which view moves. In
 * stickers mode a picked sticker follows one finger and scales and turns with two. After text is
 * added, the text moves until stickers mode is chosen. Otherwise the photo's image matrix pans and
 * zooms. The helpers build MotionEvents from raw x, y pairs and compute a view's centre from its
 * layout box plus translation, and the assertions compare against those centres.
 */
package com.bratatia.pipcameraeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bratatia.pipcameraeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
    /** Sends the photo area a touch of one or two fingers, given as x, y pairs in its coordinates. */
    static void touch(View area, int action, float... xy) {
        // The finger count is half the number of values; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the finger's position in the argument list, so the first finger
            // keeps id 0 across events and the receiver can follow it while a second goes down or
            // up.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = xy[2 * i];
            places[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are all zero, and the x
        // and y precision is 1. Dispatching on area delivers the event as a real touch on that
        // view would arrive.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, places, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * These action codes name the pointer at index 1. With ACTION_POINTER_DOWN 5 and an index
     * shift of 8, SECOND_DOWN is 5 | 256 = 261.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    /**
     * One down, one move and one up at the end point, so the whole shift arrives in a single move
     * step.
     */
    static void drag(View area, float x, float y, float dx, float dy) {
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        touch(area, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(area, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static float centreX(View view) {
        // This gives the centre in the parent's coordinates. For example, left 100, width 60 and
        // translationX 30 give 160.
        return view.getLeft() + view.getWidth() / 2f + view.getTranslationX();
    }

    static float centreY(View view) {
        return view.getTop() + view.getHeight() / 2f + view.getTranslationY();
    }

    @Test
    public void aStickerMovesScalesAndTurnsUnderFingersOnlyInStickersMode() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        FromLauncher.click(editor, R.id.btnStickers);
        FromLauncher.click(editor, R.id.control_1);
        View area = editor.findViewById(R.id.ll_main);
        View sticker = editor.findViewById(R.id.img_control_1);

        // The sticker's translation must equal the drag exactly, so it follows the finger one to
        // one.
        drag(area, centreX(sticker), centreY(sticker), 30, 20);
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(20, sticker.getTranslationY(), 0.01);

        // Two fingers 40 apart across the sticker's centre end up 80 apart, turned upright.
        float x = centreX(sticker), y = centreY(sticker);
        touch(area, MotionEvent.ACTION_DOWN, x - 20, y);
        // The second finger goes down while the first stays at x - 20, so the starting span is 40
        // and horizontal.
        touch(area, SECOND_DOWN, x - 20, y, x + 20, y);
        // The span becomes 80 and vertical, giving scale 80 / 40 = 2 and an angle of 0° to 90°.
        // The midpoint stays at (x, y), so the centre must not move.
        touch(area, MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);
        assertEquals(x, centreX(sticker), 0.01);
        assertEquals(y, centreY(sticker), 0.01);
        // Lifting the second finger leaves the first one dragging, without a jump.
        touch(area, SECOND_UP, x, y - 40, x, y + 40);
        // The first finger moves 10 from where it was, so the centre moves by 10. Measuring from
        // its first place at x - 20 would instead put the centre at x + 30.
        touch(area, MotionEvent.ACTION_MOVE, x + 10, y - 40);
        touch(area, MotionEvent.ACTION_UP, x + 10, y - 40);
        assertEquals(x + 10, centreX(sticker), 0.01);

        // In pip image mode, a drag over the sticker no longer moves or turns it.
        FromLauncher.click(editor, R.id.btnpipImage);
        drag(area, x + 10, y, 50, 50);
        assertEquals(x + 10, centreX(sticker), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);
    }

    @Test
    public void theTextMovesOnlyInTextMode() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        FromLauncher.addText(editor, "Hi");
        View area = editor.findViewById(R.id.ll_main);
        View text = editor.findViewById(R.id.txt_image);
        float x = centreX(text), y = centreY(text);

        // In text mode, the text's centre follows a one-finger drag exactly.
        drag(area, x, y, -15, 25);
        assertEquals(x - 15, centreX(text), 0.01);
        assertEquals(y + 25, centreY(text), 0.01);

        // After switching to stickers mode, the same kind of drag leaves the text where it was.
        FromLauncher.click(editor, R.id.btnStickers);
        drag(area, x - 15, y + 25, 40, 0);
        assertEquals(x - 15, centreX(text), 0.01);
    }

    @Test
    public void thePhotoPansAndZooms() {
        ShapeimageEdit editor = FromLauncher.galleryPhoto();
        View area = editor.findViewById(R.id.ll_main);
        ImageView photo = editor.findViewById(R.id.imageview_main);
        // The matrix before any touch is the base for both the pan and the zoom checks.
        float[] before = values(photo.getImageMatrix());

        drag(area, 100, 100, 25, -10);
        float[] panned = values(photo.getImageMatrix());
        // A one-finger pan adds the drag to the matrix translation: +25 in x and -10 in y.
        assertEquals(before[Matrix.MTRANS_X] + 25, panned[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] - 10, panned[Matrix.MTRANS_Y], 0.01);

        touch(area, MotionEvent.ACTION_DOWN, 110, 150);
        touch(area, SECOND_DOWN, 110, 150, 210, 150);
        // The fingers go from 100 apart to 200 apart about the same midpoint (160, 150), so each
        // scale entry must double.
        touch(area, MotionEvent.ACTION_MOVE, 60, 150, 260, 150);
        float[] zoomed = values(photo.getImageMatrix());
        assertEquals(2 * before[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001);
        assertEquals(2 * before[Matrix.MSCALE_Y], zoomed[Matrix.MSCALE_Y], 0.001);
    }

    static float[] values(Matrix matrix) {
        // getValues copies the nine entries in row order, and Matrix.MSCALE_X, MTRANS_X and the
        // other constants index into them.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }
}
