package com.bratatia.pipcameraeffect.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture pans under one finger and zooms under two, through its image matrix.
 */
public class TouchImageView extends ImageView
{
    private final Matrix matrix = new Matrix();

    /**
     * Where the first one or two fingers were at the last event; null between gestures.
     */
    private float[] last;

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (getScaleType() != ScaleType.MATRIX)
        {
            // The picture starts fitted by the default scale type; touch carries on from there.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        float[] now = MultiTouchListener.pointers(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && last != null && last.length == now.length)
        {
            float x = MultiTouchListener.centre(now, 0), y = MultiTouchListener.centre(now, 1);
            matrix.postTranslate(x - MultiTouchListener.centre(last, 0), y - MultiTouchListener.centre(last, 1));
            if (now.length == 4)
            {
                float scale = MultiTouchListener.span(now) / MultiTouchListener.span(last);
                matrix.postScale(scale, scale, x, y);
            }
            setImageMatrix(matrix);
        }
        int action = event.getActionMasked();
        last = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? null : now;
        return true;
    }
}
