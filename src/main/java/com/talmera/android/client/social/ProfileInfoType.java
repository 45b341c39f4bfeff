/*
 * Selects which Twitter profile field a fetch returns.
 */
package com.talmera.android.client.social;

public enum ProfileInfoType {
    SCREENNAME,
    FULLNAME,
    PROFILEPIC_URL
}
