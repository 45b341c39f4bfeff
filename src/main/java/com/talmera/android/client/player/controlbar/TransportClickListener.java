/*
 * Handles the full player's shuffle, next, previous and repeat buttons. Next and previous first
 * switch the cover slide animation, but only when the direction differs from playbackDirection.
 * They then go through playerListener as onPanelHidden or onPanelCollapsed.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;

/**
 * Transport buttons. Shuffle sets shuffle, and repeat toggles repeat.
 */
final class TransportClickListener implements View.OnClickListener {

    final FullPlayerFragment owner;

    TransportClickListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (v.equals(owner.shuffleButton)) {
            if (owner.player != null) {
                // The new shuffle value is the inverse of the button's selected state, and the
                // button itself is not changed here.
                owner.player.setShuffle(!owner.shuffleButton.isSelected());
            }
        } else if (v.equals(owner.nextButton)) {
            // Only next sets scrubForward; previous leaves it alone and resets progress instead.
            owner.scrubForward = true;
            // For example, two next clicks in a row call slideCover once, and a previous click in
            // between makes the next click call it again.
            if (owner.playbackDirection != TransitionType.FORWARD) {
                owner.slideCover(false);
                owner.playbackDirection = TransitionType.FORWARD;
            }
            owner.playerListener.onPanelHidden(owner.nextButton);
        } else if (v.equals(owner.previousButton)) {
            if (owner.playbackDirection != TransitionType.BACKWARD) {
                owner.slideCover(true);
                owner.playbackDirection = TransitionType.BACKWARD;
            }
            owner.playerListener.onPanelCollapsed(owner.previousButton);
            owner.resetProgress();
        } else if (v.equals(owner.repeatButton)) {
            if (owner.player != null) {
                owner.player.toggleRepeat();
            }
        }
    }

}
