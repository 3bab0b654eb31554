package com.bratatia.pipcameraeffect.utility;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a view to move it by touch: one finger drags it, two fingers scale it and rotate it
 * around the point between them.
 */
public class MultiTouchListener implements View.OnTouchListener
{
    /**
     * Where the first one or two fingers were at the last event, in the parent's coordinates;
     * null between gestures.
     */
    private float[] last;

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        float[] now = pointers(event);
        // The event is in the view's own coordinates, which its scale and rotation turn: map the
        // fingers into the parent, where they stand still whatever the view does.
        view.getMatrix().mapPoints(now);
        for (int i = 0; i < now.length; i += 2)
        {
            now[i] += view.getLeft();
            now[i + 1] += view.getTop();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && last != null && last.length == now.length)
        {
            float scale = 1, cos = 1, sin = 0;
            if (now.length == 4)
            {
                scale = span(now) / span(last);
                double turn = angle(now) - angle(last);
                cos = (float) Math.cos(turn);
                sin = (float) Math.sin(turn);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + (float) Math.toDegrees(turn));
            }
            // The view's pivot keeps its place relative to the fingers' centre: it turns and
            // scales around that centre, and moves with it.
            float pivotX = view.getLeft() + view.getPivotX() + view.getTranslationX();
            float pivotY = view.getTop() + view.getPivotY() + view.getTranslationY();
            float dx = pivotX - centre(last, 0), dy = pivotY - centre(last, 1);
            view.setTranslationX(view.getTranslationX() + centre(now, 0) + scale * (dx * cos - dy * sin) - pivotX);
            view.setTranslationY(view.getTranslationY() + centre(now, 1) + scale * (dx * sin + dy * cos) - pivotY);
        }
        int action = event.getActionMasked();
        last = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? null : now;
        return true;
    }

    /**
     * x, y of the first one or two fingers that stay down after event, in the view's coordinates.
     */
    static float[] pointers(MotionEvent event)
    {
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = Math.min(2, event.getPointerCount() - (lifted < 0 ? 0 : 1));
        float[] points = new float[2 * count];
        for (int i = 0, n = 0; n < points.length; i++)
        {
            if (i != lifted)
            {
                points[n++] = event.getX(i);
                points[n++] = event.getY(i);
            }
        }
        return points;
    }

    static float span(float[] points)
    {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    static float centre(float[] points, int axis)
    {
        return points.length == 4 ? (points[axis] + points[2 + axis]) / 2 : points[axis];
    }

    private static double angle(float[] points)
    {
        return Math.atan2(points[3] - points[1], points[2] - points[0]);
    }
}
