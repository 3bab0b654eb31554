package com.bratatia.pipcameraeffect.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.IOException;

public class Utility
{
    /**
     * Where ShapeimageEdit takes its photo from: 1 the camera, 2 the gallery. Set by MainActivity.
     */
    public static int int_image_type;

    /**
     * Half the width of the box that blur averages each pixel over, in pixels.
     */
    private static final int BLUR_RADIUS = 12;

    /**
     * Scales image so that its longer side is maxSize, keeping its aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width > height)
        {
            height = Math.round((float) height * maxSize / width);
            width = maxSize;
        } else
        {
            width = Math.round((float) width * maxSize / height);
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Turns bitmap upright by the EXIF orientation of the file at path. A path that is no readable
     * file (the gallery hands in a content Uri's path) or a file without orientation leaves it as
     * it is.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path)
    {
        int orientation;
        try
        {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(270);
                matrix.postScale(-1, 1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows on imageView the photo, scaled to width x height, kept only where the mask drawable
     * maskRes (scaled the same way) is opaque.
     */
    public static void makeMaskImage(Context context, ImageView imageView, Bitmap photo, int maskRes, int width, int height)
    {
        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), maskRes);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(photo, width, height, true), 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(mask, width, height, true), 0, 0, paint);
        imageView.setImageBitmap(result);
    }

    /**
     * A blurred copy of image: a box blur over its rows, then over its columns.
     */
    public static Bitmap blur(Context context, Bitmap image)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, 1, width);
        boxBlur(pixels, height, width, width, 1);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Replaces each pixel of each of the lines (step apart within a line, lineStep apart from one
     * line to the next) by the mean, channel by channel, of the pixels within BLUR_RADIUS of it.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep)
    {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++)
        {
            for (int i = 0; i < length; i++)
            {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++)
            {
                int from = Math.max(0, i - BLUR_RADIUS), to = Math.min(length - 1, i + BLUR_RADIUS);
                int n = to - from + 1, a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++)
                {
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
