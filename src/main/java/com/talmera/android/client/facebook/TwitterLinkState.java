/*
 * The link states a listener can see, including two distinct error outcomes.
 */
package com.talmera.android.client.facebook;

/**
 * States of the Twitter link. The manager starts in UNKNOWN.
 */
public enum TwitterLinkState {
    UNKNOWN,
    LINKED,
    UNLINKED,
    ERROR_ALREADY_LINKED,
    ERROR;
}
