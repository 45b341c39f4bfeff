/*
 * One listener serves both of MainBeatsActivity's drawers. Events for rightDrawerContainer bypass
 * the superclass entirely, so that drawer never animates the action bar indicator. Every other
 * drawer view gets the default toggle behaviour, and the navigationLocked flag changes together
 * with an options menu rebuild. The class writes the activity's fields directly, so its owner must
 * be the activity that holds this drawer layout.
 */
package com.talmera.android.client.navigation.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The action bar toggle for the navigation drawer, also listening to the notification drawer on
 * the right. An open navigation drawer locks navigation (the menu items hide) and refreshes the
 * download indicator; the notification drawer refreshes its feed once open and marks it read when
 * closed.
 */
class DrawerToggle extends ActionBarDrawerToggle {

    final MainBeatsActivity owner;

    DrawerToggle(MainBeatsActivity owner, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Compared by identity with rightDrawerContainer; any other view counts as the navigation
        // drawer.
        if (drawerView == owner.rightDrawerContainer) {
            // The refresh waits for the open to finish; a refresh already posted is replaced, not
            // doubled.
            owner.handler.removeCallbacks(owner.pendingRefresh);
            owner.notificationsPending = true;
            owner.handler.post(owner.pendingRefresh);
        } else {
            super.onDrawerOpened(drawerView);
            // The flag is set before invalidateOptionsMenu, so the rebuilt menu already sees the
            // locked state.
            owner.navigationLocked = true;
            owner.refreshDownloadIndicator();
            owner.invalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView == owner.rightDrawerContainer) {
            // Closing a feed with nothing unread does nothing.
            if (owner.unreadCount > 0) {
                owner.markAllAsRead();
            }
        } else {
            super.onDrawerClosed(drawerView);
            // The lock is lifted before the menu rebuild. Closing, unlike opening, does not
            // refresh the download indicator.
            owner.navigationLocked = false;
            owner.invalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Only the navigation drawer turns the indicator.
        if (drawerView != owner.rightDrawerContainer) {
            super.onDrawerSlide(drawerView, slideOffset);
        }
    }
}
