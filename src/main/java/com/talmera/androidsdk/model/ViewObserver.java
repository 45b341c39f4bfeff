/*
 * Callback that ViewObservable invokes with the new data for a registered id.
 */
package com.talmera.androidsdk.model;

public interface ViewObserver {
    public void onUpdate(Object userData);
}
