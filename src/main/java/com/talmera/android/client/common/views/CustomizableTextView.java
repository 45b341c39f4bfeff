/*
 * TextView whose typeface comes from a font name in its XML attributes, loaded through
 * TypefaceCache. Every constructor chains to the three-argument one; the Context-only path passes
 * null attrs and so keeps the default typeface.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.common.util.TypefaceCache;

/**
 *
 * Loads a custom font defined via the attributes
 *
 */
public class CustomizableTextView extends TextView {

    public CustomizableTextView(Context context) {
        this(context, null, 0);
    }

    public CustomizableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizableTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ClientStyleables.BeatsTextView);
            // Index 0 of BeatsTextView holds the font name; it is null when the attribute is
            // absent.
            String fontName = a.getString(0);
            a.recycle();
            // The font is skipped in layout editor previews and when no name was given.
            if (!isInEditMode() && fontName != null) {
                Typeface typeface = TypefaceCache.getTypeface(context, fontName);
                setTypeface(typeface);
            }
        }
    }
}
