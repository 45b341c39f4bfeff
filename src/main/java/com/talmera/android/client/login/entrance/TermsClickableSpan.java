/*
 * Clickable span for the terms or privacy policy phrase in the agreement text. It stores the
 * displayed phrase and passes that phrase, not a URL, to the login activity's showWebPage on a
 * tap, so one class serves both links.
 */
package com.talmera.android.client.login.entrance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talmera.android.client.login.activities.LoginActivity;

class TermsClickableSpan extends ClickableSpan {
    String linkText;
    final SignupStep2EmailFragment signupFragment;

    public TermsClickableSpan(SignupStep2EmailFragment signupfragment,
            String text) {
        signupFragment = signupfragment;
        linkText = text;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The view's link color, with no underline.
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        ((LoginActivity) signupFragment.getActivity()).showWebPage(linkText);
    }
}
