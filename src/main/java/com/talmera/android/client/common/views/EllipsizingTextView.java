/*
 * TextView that sets end truncation in its constructor; because this runs after super has applied
 * the layout's attributes, it replaces any ellipsize value given in XML.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that ends text too long for its lines (maxLines, several allowed) with an ellipsis.
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
