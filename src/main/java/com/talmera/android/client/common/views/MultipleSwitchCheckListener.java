/*
 * Reacts to a toggle in a MultipleSwitch changing state. When it becomes checked and the switch
 * has listeners, each listener gets the button's tag and that tag's index in the switch's labels,
 * and the button takes the selected text color. In every other case, including a checked button
 * while clickListeners is null, the button gets the plain text color.
 */
package com.talmera.android.client.common.views;

import android.widget.CompoundButton;

class MultipleSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MultipleSwitch multipleSwitch;

    MultipleSwitchCheckListener(MultipleSwitch multipleSwitch) {
        this.multipleSwitch = multipleSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked && multipleSwitch.clickListeners != null) {
            String tag = String.valueOf(compoundButton.getTag());
            for (OnTagSelectedListener listener : multipleSwitch.clickListeners) {
                // A tag missing from labels gives index -1, and a null tag arrives as the string
                // "null".
                listener.onTagSelected(tag, multipleSwitch.labels.indexOf(tag));
            }

            compoundButton.setTextColor(multipleSwitch.selectedTextColor);
        } else {
            compoundButton.setTextColor(multipleSwitch.textColor);
        }
    }
}
