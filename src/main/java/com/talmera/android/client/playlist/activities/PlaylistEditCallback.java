/*
 * Actions that the edit activity's save and cancel buttons invoke on the fragment in front.
 */
package com.talmera.android.client.playlist.activities;

public interface PlaylistEditCallback {
    public void onSave();
    public void onCancel();
}
