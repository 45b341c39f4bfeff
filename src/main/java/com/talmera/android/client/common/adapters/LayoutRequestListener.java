/*
 * Requests a new layout of a companion section's contents on each frame of the collapse animation,
 * so the shrinking height is laid out as it changes.
 */
package com.talmera.android.client.common.adapters;

import android.animation.ValueAnimator;

import com.talmera.android.client.common.model.CompanionViewHolder;

class LayoutRequestListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseAlbumAdapter owner;
    final CompanionViewHolder holder;

    LayoutRequestListener(BaseAlbumAdapter owner, CompanionViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.holder.contents.requestLayout();
    }
}
