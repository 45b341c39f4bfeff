/*
 * Switches a single message TextView between two looks: a light sentence style that shows the
 * share image and a larger headline style that hides it. Each switch sets the typeface, color,
 * text size, line spacing and bottom padding, then the text. The bottom padding is taken once from
 * the view at construction, so switching back and forth never stacks the headline's extra padding.
 */
package com.talmera.android.client.share;

import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.TypefaceCache;

/**
 * This class changes the text and style for the message field based
 * on the type of content you're sharing.
 */
class ShareTextStyler {
    final ShareContentFragment fragment;
    private final int lightTextColor;
    private final int normalTextColor;
    private final TextView textView;
    /**
     * Captured before any style runs. A starting value of 8 gives 8 in light style and 18 in
     * headline style, however often the styles alternate.
     */
    private final int paddingBottom;

    public ShareTextStyler(ShareContentFragment parentFragment, View v) {
        fragment = parentFragment;
        lightTextColor = parentFragment.getResources().getColor(R.color.share_light_text);
        normalTextColor = parentFragment.getResources().getColor(R.color.share_normal_text);
        textView = (TextView) v;
        paddingBottom = textView.getPaddingBottom();
    }

    public void applyLightStyle(CharSequence sentence) {
        fragment.shareImage.setVisibility(View.VISIBLE);
        textView.setTypeface(TypefaceCache.getTypeface(fragment.getActivity(), "fonts/Roboto-Regular.ttf"));
        textView.setTextColor(lightTextColor);
        // TextView.setTextSize(float) reads the value in scaled pixels, so this is 14sp.
        textView.setTextSize(14);
        textView.setLineSpacing(0, 1.0f);
        textView.setPadding(
            textView.getPaddingLeft(),
            textView.getPaddingTop(),
            textView.getPaddingRight(),
            paddingBottom
        );
        textView.setText(sentence);
    }

    public void applyHeadlineStyle(CharSequence headline) {
        fragment.shareImage.setVisibility(View.GONE);
        textView.setTypeface(TypefaceCache.getTypeface(fragment.getActivity(), "fonts/NeuzeitGroteskBlack.ttf"));
        textView.setTextColor(normalTextColor);
        textView.setTextSize(20);
        // A line-spacing multiplier below 1.0 packs the headline's lines tighter than the font's
        // default spacing.
        textView.setLineSpacing(0, 0.8f);
        textView.setPadding(
            textView.getPaddingLeft(),
            textView.getPaddingTop(),
            textView.getPaddingRight(),
            paddingBottom + 10
        );
        textView.setText(headline);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
