/*
 * Toggles the CTA options menu from the add button, using the button's selected state as the open
 * flag: unselected opens it through showMenu, and selected closes it through hideOptionsMenu.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;
import android.widget.ImageButton;

class AddButtonClickListener implements View.OnClickListener {
    final CTAMenuFragment fragment;

    AddButtonClickListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final ImageButton addButton = (ImageButton) v;

        if (!addButton.isSelected()) {
            addButton.setSelected(true);
            fragment.showMenu();
        } else {
            addButton.setSelected(false);
            fragment.hideOptionsMenu();
        }
    }
}
