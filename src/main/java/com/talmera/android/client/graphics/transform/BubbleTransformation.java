/*
 * Draws a source image into a filled circle of fixed size and colour, returning a new square
 * bitmap and recycling the source. transform paints the circle first and then the scaled image
 * with SRC_ATOP, so only the circle's pixels take the image. key encodes all three settings, so
 * Picasso caches each combination separately.
 */
package com.talmera.android.client.graphics.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that turns an image into an onboarding bubble: a square bitmap of the
 * bubble's size holding a circle in the bubble's colour with the image inside it. A photo
 * (fill) covers the whole circle, centre-cropped; an icon is fitted whole into the circle over
 * the colour.
 */
public class BubbleTransformation implements Transformation {

    private final int size;
    private final int color;
    private final boolean fill;

    public BubbleTransformation(int size, int color, boolean fill) {
        this.size = size;
        this.color = color;
        this.fill = fill;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(color);
        // The centre and the radius are both half the size, so the circle touches all four edges
        // of the bitmap.
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        float width = source.getWidth();
        float height = source.getHeight();
        // A photo scales by its shorter side so it covers the circle; an icon by its longer side
        // so all of it shows.
        float scale = fill ? size / Math.min(width, height) : size / Math.max(width, height);
        // With size 100 and a 200x100 source, fill gives scale 1 and bounds from x -50 to 150, and
        // the circle crops the overflow. Without fill the scale is 0.5, giving a 100x50 image from
        // y 25 to 75.
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        RectF bounds = new RectF((size - scaledWidth) / 2f, (size - scaledHeight) / 2f,
                (size + scaledWidth) / 2f, (size + scaledHeight) / 2f);
        // SRC_ATOP keeps the image inside the circle already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, null, bounds, paint);

        // Picasso requires a transformation that returns a different bitmap to recycle its input,
        // so the source must not be drawn again after this.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Every field that changes the output is part of the key, or two different bubbles would
        // share one cache entry.
        return BubbleTransformation.class.getCanonicalName() + size + "-" + color + "-" + fill;
    }
}
