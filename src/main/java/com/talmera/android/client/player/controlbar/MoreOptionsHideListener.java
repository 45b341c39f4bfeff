/*
 * Runs when the more-options menu reports it is done. It re-enables the other CTA buttons, hides
 * the menu, detaches itself, fades the overlay out over 150 ms and posts RemoveMenuViewTask to
 * take the menu view out of its container.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.talmera.android.client.common.views.OnHideEventListener;

class MoreOptionsHideListener implements OnHideEventListener {

    final MoreOptionsClickListener owner;

    MoreOptionsHideListener(MoreOptionsClickListener owner) {
        this.owner = owner;
    }

    public void onDone() {
        if (owner.owner.moreOptionsMenu != null) {
            owner.owner.ctaMenu.setOtherButtonsEnabled(true);
            owner.owner.moreOptionsMenu.setVisibility(View.GONE);
            owner.owner.moreOptionsMenu.clearOnHideListener();
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(150);
            owner.owner.overlayView.startAnimation(fadeOut);
            owner.owner.overlayView.setVisibility(View.GONE);
            // Removal is posted rather than done here. The view is therefore taken out of its
            // parent after this callback returns, not while the menu is still running it.
            owner.owner.handler.post(new RemoveMenuViewTask(this));
        }
    }
}
