/*
 * Track-specific position accessors added to the shared catalogue item contract.
 */
package com.talmera.androidsdk.model.interfaces;

public interface TrackInterface extends SharedInterface {
    public long getTrackPosition();
    public long getDiscNumber();
}
