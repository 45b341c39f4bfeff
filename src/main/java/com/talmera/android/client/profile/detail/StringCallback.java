/*
 * Single-method callback that receives one string value.
 */
package com.talmera.android.client.profile.detail;

public interface StringCallback {
    abstract void onValue(String output);
}
