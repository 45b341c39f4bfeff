/*
 * Toggles the dislike state of one item. The clicked button's selected flag is flipped, and the
 * new value is sent to the rating controller for the item id fixed at construction.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.ratings.RatingController;

class DislikeToggleListener implements View.OnClickListener {

    final FullPlayerFragment owner;

    final String itemId;
    final RatingController toggleRegistry;

    DislikeToggleListener(FullPlayerFragment owner, RatingController toggleRegistry, String itemId) {
        this.owner = owner;
        this.toggleRegistry = toggleRegistry;
        this.itemId = itemId;
    }

    public void onClick(View v) {
        ImageButton dislikeButton = (ImageButton) v;
        // The button's selected flag is the only record of the current choice here. It is flipped
        // first and then read back as the value to send.
        dislikeButton.setSelected(!dislikeButton.isSelected());
        toggleRegistry.setHated(itemId, dislikeButton.isSelected(), owner.lifecycleHelper, 0);
    }
}
