/*
 * Posted by MoreOptionsHideListener to remove the more-options menu from its container and clear
 * the fragment's reference to it.
 */
package com.talmera.android.client.player.controlbar;

class RemoveMenuViewTask implements Runnable {

    final MoreOptionsHideListener owner;

    RemoveMenuViewTask(MoreOptionsHideListener owner) {
        this.owner = owner;
    }

    public void run() {
        // The menu or container may already be null by the time this posted task runs. Setting the
        // menu to null also lets the add button's else branch see that nothing is open.
        if (owner.owner.owner.coverContainer != null && owner.owner.owner.moreOptionsMenu != null) {
            owner.owner.owner.coverContainer.removeView(owner.owner.owner.moreOptionsMenu);
            owner.owner.owner.moreOptionsMenu = null;
        }
    }
}
