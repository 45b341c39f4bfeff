package com.talmera.android.client.common.views;

/**
 * Callback for when the MultipleSwitch's children are checked. Contains information
 * about which option was checked.
 */
public interface OnTagSelectedListener {

    /**
     * Called when a MultipleSwitch item becomes checked
     *
     * @param label The tag of the checked item
     * @param index The index of the tag within the switch's labels
     */
    public void onTagSelected(String label, int index);
}
