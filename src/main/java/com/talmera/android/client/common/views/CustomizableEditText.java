/*
 * EditText whose typeface comes from a font name in its XML attributes, loaded through
 * TypefaceCache. The one-argument constructor applies no font, while the two-argument one
 * delegates to the three-argument constructor, where the font is read.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.common.util.TypefaceCache;

public class CustomizableEditText extends EditText {

    public CustomizableEditText(Context context) {
        super(context);
    }

    /**
     * Delegates to the three-argument constructor with the default EditText style, so an EditText
     * inflated from XML (which uses this constructor) also applies its font.
     */
    public CustomizableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Reads index 0 of BeatsTextView as the font name; a missing attribute or null attrs leaves
     * the default typeface.
     */
    public CustomizableEditText(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ClientStyleables.BeatsTextView);
            String fontName = a.getString(0);
            a.recycle();
            // In a layout editor preview isInEditMode is true, so TypefaceCache is not called
            // there.
            if (!isInEditMode() && fontName != null) {
                Typeface typeface = TypefaceCache.getTypeface(context, fontName);
                setTypeface(typeface);
            }
        }
    }
}
