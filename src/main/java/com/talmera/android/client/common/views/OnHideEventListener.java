/*
 * Callback with one method, which HideAnimationListener calls after setting the menu GONE.
 */
package com.talmera.android.client.common.views;

/**
 * Told when a {@link CTAMoreOptionsMenu} has finished sliding out.
 */
public interface OnHideEventListener {

    void onDone();
}
