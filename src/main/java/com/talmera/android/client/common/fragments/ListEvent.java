/*
 * The constant names are used as broadcast action strings, so renaming one changes the action that
 * senders and receivers must both match.
 */
package com.talmera.android.client.common.fragments;

/**
 * Local broadcast actions (by toString) that tell the lists on screen to reload: UPDATE after
 * items were added to or removed from the library, DATA_CHANGED after a listed item's download
 * was removed.
 */
public enum ListEvent {
    UPDATE,
    DATA_CHANGED
}
