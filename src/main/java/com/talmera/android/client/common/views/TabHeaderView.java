/*
 * Tab header that stacks a full-size PageIndicatorBackground under a centred, upper-cased label,
 * and restyles both when selection changes.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.TypefaceCache;

import java.util.Locale;

public class TabHeaderView extends FrameLayout {
    private TextView label;
    private PageIndicatorBackground background;

    public TabHeaderView(Context context, int resId) {
        super(context);


        background = new PageIndicatorBackground(context);
        // Added first so FrameLayout draws it beneath the label.
        addView(this.background, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));



        label = new TextView(context);
        label.setTypeface(TypefaceCache.getTypeface(context, "fonts/NeuzeitGroteskBlack.ttf"));
        // The integer resource is read as sp, so the size follows the user's font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.text_size_tabs));
        // Upper-casing uses the default locale, so the result can vary with language settings.
        label.setText(getResources().getString(resId).toUpperCase(Locale.getDefault()));

        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(this.label, lp);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if(selected) {
            // Selected tabs get opaque white text and a visible indicator.
            label.setTextColor(0xFFFFFFFF);
            background.setVisibility(View.VISIBLE);
            setBackgroundColor(getResources().getColor(R.color.list_view_color));
        } else {
            label.setTextColor(getResources().getColor(R.color.gray_6));
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does not
            // shift between states.
            background.setVisibility(View.INVISIBLE);
            setBackgroundColor(getResources().getColor(R.color.page_indicator_background));

        }
    }

}
