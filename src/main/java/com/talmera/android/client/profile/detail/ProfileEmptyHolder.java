/*
 * Holder with no fields or behaviour, only a package-private constructor.
 */
package com.talmera.android.client.profile.detail;

class ProfileEmptyHolder {

    ProfileEmptyHolder() {
    }
}
