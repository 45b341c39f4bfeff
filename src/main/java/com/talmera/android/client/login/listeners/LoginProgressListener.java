/*
 * Reports login progress as an offset and a length, and announces numbered steps.
 */
package com.talmera.android.client.login.listeners;

public interface LoginProgressListener {
  public void onProgress(int offset, int length);
  public void onStep(int stepNumber);
}
