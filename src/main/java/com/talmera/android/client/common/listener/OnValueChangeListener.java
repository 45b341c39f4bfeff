/*
 * Callback reporting that the value at a given position changed to a new int.
 */
package com.talmera.android.client.common.listener;

public interface OnValueChangeListener {

  public void onValueChange(int position, int value);

}
