/*
 * Three sizes that pick which icons and time labels a circular play button uses.
 */
package com.talmera.android.client.player.views;

public enum ButtonSize {
    SMALL,
    MEDIUM,
    LARGE;
}
