/*
 * Builds a compound view by inflating view_line_with_text into itself and then showing or hiding
 * its text_in_center child. The text comes from the first entry of the LineWithText styleable read
 * from the layout XML. When there are no attributes or that entry is unset, the text view is set
 * GONE, so only the rest of the inflated layout stays visible.
 */
package com.talmera.android.client.login.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;

/**
 * Inflates view_line_with_text and shows the text from the LineWithText attribute in the center, or hides it
 */
public class LineWithTextInMiddleView extends RelativeLayout {
    public LineWithTextInMiddleView(Context context) {
        this(context, null);
    }

    public LineWithTextInMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWithTextInMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain to this one, so the layout is inflated once per instance
        // whichever one the framework calls.
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // Passing this as the root attaches the inflated layout to this view and returns this view
        // itself, so the lookup below searches its new children.
        View myView = LayoutInflater.from(context).inflate(
                R.layout.view_line_with_text, this);

        TextView textInCenter = (TextView) myView
                .findViewById(R.id.text_in_center);

        if (attrs != null) {
            // Read the centered text from the XML attributes
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, ClientStyleables.LineWithText);
            String text = styledAttributes.getString(0);
            // A null string means the attribute was not set in the XML.
            if (text==null){
                textInCenter.setVisibility(GONE);
            }
            else {
                textInCenter.setText(text);
            }
        }
        else {
            // Hide, we have no text
            textInCenter.setVisibility(GONE);
        }
    }
}
