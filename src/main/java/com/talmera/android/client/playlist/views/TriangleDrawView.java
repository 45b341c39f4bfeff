/*
 * Draws one filled triangle in the given paint, sized by the height and width passed in from
 * TriangleView.
 */
package com.talmera.android.client.playlist.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

class TriangleDrawView extends View {

    final Paint paint;
    final TriangleView parentView;
    int height;
    int width;

    public TriangleDrawView(TriangleView parentView, Context context, int height, int width, Paint paint) {
        super(context);
        this.parentView = parentView;
        this.height = height;
        this.width = width;
        this.paint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Path path = new Path();
        // The points run (0, height), (height, 0), (width, height); with height 8 and width 16
        // that gives (0,8), (8,0), (16,8), so the apex is centred.
        path.moveTo(0, height);
        path.lineTo(height, 0);
        path.lineTo(width, height);
        path.close();

        canvas.drawPath(path, paint);
    }
}
