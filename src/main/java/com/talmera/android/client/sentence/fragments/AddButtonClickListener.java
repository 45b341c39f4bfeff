/*
 * Toggles the add button between selected and deselected on each click and reports the new state
 * to the fragment's callback. On select it also passes the CTA menu's current height and the
 * button itself. With no callback set, the button still flips.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;
import android.widget.ImageButton;

class AddButtonClickListener implements View.OnClickListener {
    final SentenceTransportFragment fragment;

    AddButtonClickListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        ImageButton addButton = (ImageButton) view;
        if (!addButton.isSelected()) {
            addButton.setSelected(true);
            if (fragment.callback != null) {
                fragment.callback.onAddSelected(fragment.ctaMenu.getHeight(), addButton);
            }
        } else {
            addButton.setSelected(false);
            if (fragment.callback != null) {
                fragment.callback.onAddDeselected();
            }
        }
    }
}
