/*
 * Single-method callback interface; implementers act in onDone.
 */
package com.talmera.android.client.common.views;

public interface LoadCompleteListener {
   public void onDone();
}
