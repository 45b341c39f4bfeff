package com.talmera.android.client.common.views;

/**
 * Callback for a view whose on or off state can be switched.
 */
public interface OnToggleListener {
 
    /**
     * Invoked when the toggle state change.
     * @param toggled true if the toggle is on.
     *                false otherwise.
     */
	public void onToggled(boolean toggled);
	
}
