/*
 * Lets a host follow the CTA menu's show, hide and offset events.
 */
package com.talmera.android.client.detail.fragments;

public interface CTAMenuCallback {
    void onShown();

    void onHidden();

    void onOffsetChanged(int offset);

    void onDismiss();
}
