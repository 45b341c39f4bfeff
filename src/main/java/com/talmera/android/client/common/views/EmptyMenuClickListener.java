/*
 * Click listener that ignores the given menu and does nothing.
 */
package com.talmera.android.client.common.views;

import android.view.View;

class EmptyMenuClickListener implements View.OnClickListener {

    EmptyMenuClickListener(CTAMenu ctaMenu) {
    }

    @Override
    public void onClick(View v) {
    }
}
