/*
 * Button that applies a font named in its XML attributes, loaded through TypefaceCache. Only the
 * two constructors that take an AttributeSet call applyFont, so a button built from a Context
 * alone keeps the default typeface.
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
 * Loads a custom font defined in the attributes
 */
public class CustomizableButton extends Button {

    public CustomizableButton(Context context) {
        super(context);
    }

    public CustomizableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public CustomizableButton(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // A null attribute set means there is no font to read, so nothing is changed.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ClientStyleables.BeatsTextView);
            String fontName = a.getString(0);
            // Recycling happens before the typeface is applied because the font name has already
            // been copied out as a String.
            a.recycle();
            if (fontName != null) {
                Typeface typeface = TypefaceCache.getTypeface(context, fontName);
                setTypeface(typeface);
            }
        }
    }
}
