/*
 * A clickable stretch of text that, when tapped, replaces its whole TextView's text with the full
 * agreement string, and is drawn without the usual link underline.
 */
package com.talmera.android.client.login.entrance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;

class SocialSignupReadMoreSpan extends ClickableSpan {

    final SignupSocialFragment fragment;
    final TextView textView;

    SocialSignupReadMoreSpan(SignupSocialFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    /**
     * Removes the underlines on clickable text
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and underline first; only the underline is turned
        // off afterwards, so the link colour stays.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // The new text comes from a resource, so this span, which belonged to the old text, is
        // gone once the full text shows.
        textView.setText(R.string.att_cpni_agreement_full);
    }
}
