/*
 * Receives the stored social data each time a status fetch succeeds.
 */
package com.talmera.android.client.facebook;

import com.talmera.androidsdk.model.SocialData;

public interface SocialDataListener {
    void onSocialDataChanged(SocialData socialData);
}
