package com.talmera.android.client.profile.discography;

/**
 * The types of lists present in the profile view.
 */
public enum ProfileListType {
    /**
     * The constants name the lists shown in a profile view.
     */
    ALL_MUSIC,
    LATEST_RELEASE,
    TOP_SONGS,
    ESSENTIALS
}
