/*
 * Button that sets its typeface from a font name in its XML attributes, loaded through
 * TypefaceCache. Both shorter constructors chain to the three-argument one, so every path reads
 * the attribute.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.common.util.TypefaceCache;

/**
 * Button that applies a custom font defined in its attributes
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray atts = context.obtainStyledAttributes(attrs, ClientStyleables.TextViewObserverArguments);
        // Index 2 of TextViewObserverArguments holds the font name; when it is absent the result
        // is null and the default typeface stays.
        final String font = atts.getString(2);
        if (font != null) {
            Typeface fontFace = TypefaceCache.getTypeface(context, font);
            setTypeface(fontFace);
        }
        // The TypedArray is recycled after its value is read and must not be used afterwards.
        atts.recycle();
    }
}
