/*
 * Clickable span for the "READ MORE" phrase in the short agreement text. A tap replaces the whole
 * text of the agreement view with the full agreement string, so the span itself goes away. The
 * link is drawn in the paint's link style without an underline.
 */
package com.talmera.android.client.login.entrance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;

class ReadMoreSpan extends ClickableSpan {
    final SignupStep2EmailFragment signupFragment;
    final TextView agreementView;

    ReadMoreSpan(SignupStep2EmailFragment signupfragment, TextView textview) {
        signupFragment = signupfragment;
        agreementView = textview;
    }
    @Override
    public void onClick(View view) {
        agreementView.setText(R.string.att_cpni_agreement_full);
    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        super.updateDrawState(textpaint);
        textpaint.setUnderlineText(false);
    }
}
