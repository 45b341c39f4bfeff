/*
 * Clickable span laid over the terms and privacy-policy words in the agreement text. A tap passes
 * the span's own label text to LoginActivity.showWebPage, so the visible word also selects the
 * page to open.
 */
package com.talmera.android.client.login.entrance;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talmera.android.client.login.activities.LoginActivity;

class LegalLinkSpan extends ClickableSpan {

    final SignupSocialFragment fragment;
    String text;

    public LegalLinkSpan(SignupSocialFragment fragment, String text) {
        super();
        this.fragment = fragment;
        this.text = text;
    }

    /**
     * Draws the link in white and removes the underlines on clickable text
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // White with no underline keeps the links matching the surrounding agreement text.
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(false);
    }

    /**
     * The cast requires the fragment to be attached to a LoginActivity at tap time.
     */
    @Override
    public void onClick(View widget) {
        ((LoginActivity)fragment.getActivity()).showWebPage(text);
    }


}
