/*
 * Image view that, when notified with a bitmap, shows that bitmap as its background.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talmera.androidsdk.model.ViewObserver;

public class ImageViewObserver extends ImageView implements ViewObserver {

    public ImageViewObserver(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The object must be a Bitmap, otherwise the cast throws ClassCastException; it is set as the
     * background, not as the image content.
     */
    @Override
    public void onUpdate(Object object) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) object));
        } else {
            setBackground(new BitmapDrawable(getResources(), (Bitmap) object));
        }
    }
}
