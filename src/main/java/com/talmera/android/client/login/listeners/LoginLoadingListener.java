/*
 * Receives a boolean each time a login loading state changes.
 */
package com.talmera.android.client.login.listeners;

public interface LoginLoadingListener {
    public void onLoadingChanged(boolean loading);
}
