/*
 * Picasso transformation that crops the centre square of a bitmap, scales it to a fixed square
 * size and masks it to a circle, with optional greyscale and tint. transform draws an opaque
 * circle onto a new ARGB_4444 bitmap, then draws the source with SRC_IN so only pixels inside the
 * circle keep the image. With the flag set, the image is drawn desaturated and a MULTIPLY pass of
 * borderColor tints it. key combines all three settings so Picasso's cache keeps each variant
 * apart.
 */
package com.talmera.android.client.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.Log;

import com.squareup.picasso.Transformation;

/**
 * Simple class that can crop an image to a circle, optionally desaturated and tinted
 * 
 */
public class CircleTransform implements Transformation {
    /**
     * Canonical class name, used as the log tag when building the bitmap fails.
     */
    private final static String TAG = CircleTransform.class.getCanonicalName();
    /**
     * Output edge length in pixels; the result is always size by size, whatever the source's
     * aspect ratio.
     */
    private int size;
    private int borderColor;
    private boolean hasBorder;

    /**
     * Constructor
     * 
     * @param width Width of the newly created image (in pixels)
     * @param borderColor Color multiplied over the desaturated image
     * @param hasBorder Whether to desaturate and tint the image or not
     */
    public CircleTransform(int width, int borderColor, boolean hasBorder) {
        this.size = width;
        this.borderColor = borderColor;
        this.hasBorder = hasBorder;
    }

    /** {@inheritDoc} */
    @Override
    public String key() {
        // Picasso caches transformed bitmaps by this key, so every field that changes the output
        // is part of it; size 96, color -1 and flag true give the class name followed by
        // "-96--1-true".
        return CircleTransform.class.getCanonicalName() + "-" + size + "-" + borderColor + "-" + hasBorder;
    }

    /** {@inheritDoc} */
    @Override
    public Bitmap transform(Bitmap source) {
        // Define dimension
        int w = source.getWidth();
        int h = source.getHeight();
        int dim = Math.min(w, h); // shortest edge
        // Centres the crop: a 400x300 source gives dim 300, paddingX 50 and paddingY 0, so srcRect
        // is (50,0,350,300). With an odd difference such as 401 wide, the halving rounds down, so
        // srcRect becomes (50,0,351,300) and the crop is 301 wide.
        int paddingX = (w - dim) / 2;
        int paddingY = (h - dim) / 2;

        // Get areas to work with
        Rect srcRect = new Rect();
        srcRect.set(paddingX, paddingY, w - paddingX, h - paddingY);
        Rect dstRect = new Rect();
        // The destination covers the whole output, so drawBitmap scales the cropped square up or
        // down to size by size.
        dstRect.set(0, 0, size, size);

        // Prepare everything
        Canvas canvas = new Canvas();

        // SRC_IN keeps source pixels only where the destination already has alpha, which makes the
        // previously drawn circle act as a mask.
        Xfermode clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // MULTIPLY multiplies colour and alpha with the destination, so the tint darkens the grey
        // image while the transparent corners stay transparent.
        Xfermode multiplyXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);
        borderPaint.setXfermode(multiplyXfermode);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the image fully grey before the tint is applied.
        colorMatrix.setSaturation(0);
        ColorFilter saturationFilter = new ColorMatrixColorFilter(colorMatrix);
        Bitmap result = null;

        try {
            // A new bitmap is allocated on every call; ARGB_4444 takes half the memory of
            // ARGB_8888 at lower colour depth.
            result = Bitmap.createBitmap(size, size, Config.ARGB_4444);
            canvas.setBitmap(result);

            // Clear
            canvas.drawARGB(0, 0, 0, 0);

            // Draw "clip"
            paint.setXfermode(null);
            int r = size / 2;
            // Opaque circle drawn with the default mode; it must come before the bitmap because
            // SRC_IN masks against it. For an odd size such as 101, r is 50, so the circle spans
            // pixels 0 to 100.
            canvas.drawCircle(r, r, r, paint);
            paint.setXfermode(clipXfermode);

            // Draw bmp, maybe desaturated and tinted
            if (hasBorder) {
                // The greyscale filter applies only to this draw; the tint circle below uses the
                // same centre and radius, so it covers exactly the masked image.
                paint.setColorFilter(saturationFilter);
                canvas.drawBitmap(source, srcRect, dstRect, paint);
                paint.setColorFilter(null);
                paint.setXfermode(multiplyXfermode);
                borderPaint.setColor(borderColor);
                canvas.drawCircle(r, r, r, borderPaint);
            } else {
                paint.setColorFilter(null);
                canvas.drawBitmap(source, srcRect, dstRect, paint);
            }
        } catch (Throwable t) {
            // Catching Throwable also covers OutOfMemoryError; the method then returns null, or a
            // partly drawn bitmap if allocation had succeeded.
            Log.e(TAG, "Unable to create bitmap!", t);
        }

        // Picasso's Transformation contract requires recycling the source when a new bitmap is
        // returned; here the source is recycled on every path, including when result is null.
        source.recycle();
        return result;
    }
}
