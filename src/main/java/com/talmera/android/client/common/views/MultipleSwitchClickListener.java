package com.talmera.android.client.common.views;

import android.view.View;
import android.widget.ToggleButton;

// Checks the clicked ToggleButton of the MultipleSwitch and unchecks all others.
class MultipleSwitchClickListener implements View.OnClickListener {
    final MultipleSwitch multipleSwitch;

    MultipleSwitchClickListener(MultipleSwitch multipleSwitch) {
        this.multipleSwitch = multipleSwitch;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < multipleSwitch.getChildCount(); i++) {
            // Every child must be a ToggleButton, or the cast throws.
            ToggleButton toggle = (ToggleButton) multipleSwitch.getChildAt(i);
            // check or uncheck this child depending on whether it was clicked
            toggle.setChecked(toggle.equals(v));
        }
    }
}
