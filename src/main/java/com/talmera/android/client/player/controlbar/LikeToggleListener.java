/*
 * Toggles the like state of one item. The clicked button's selected flag is flipped, and the new
 * value is sent to the rating controller for the item id fixed at construction.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.ratings.RatingController;

class LikeToggleListener implements View.OnClickListener {

    final FullPlayerFragment owner;

    final String itemId;
    final RatingController toggleRegistry;

    LikeToggleListener(FullPlayerFragment owner, RatingController toggleRegistry, String itemId) {
        this.owner = owner;
        this.toggleRegistry = toggleRegistry;
        this.itemId = itemId;
    }

    public void onClick(View v) {
        ImageButton likeButton = (ImageButton) v;
        // The selected flag is flipped first and then read back, so the value sent is always the
        // button's new state.
        likeButton.setSelected(!likeButton.isSelected());
        toggleRegistry.setLiked(itemId, likeButton.isSelected(), owner.lifecycleHelper, 0);
    }
}
