/*
 * Reacts to content-state calls for a more-options menu. setLoading is forwarded as the menu's
 * partial-album flag, and showContent does nothing.
 */
package com.talmera.android.client.common.views;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.playlist.fragments.PlaylistEventType;

class MoreOptionsActionListener implements ContentStateCallback {
    final CTAMoreOptionsMenu menu;

    MoreOptionsActionListener(CTAMoreOptionsMenu moreOptionsMenu) {
        menu = moreOptionsMenu;
    }

    @Override
    public void setLoading(boolean loading) {
        menu.setIsPartialAlbum(loading);
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showEmpty() {
        // Calls removeDownload(false) on the row. Only when the menu belongs to My Library does it
        // also close the menu and broadcast DATA_CHANGED locally.
        AppLog.log(false, menu.className, "onRemoveOrUnsubscribe");
        menu.downloadRow.removeDownload(false);

        if (menu.parentFragmentIsMyLibrary) {
            AppLog.log(false, menu.className, "\t isMyLibraryFragment");
            menu.animateOut();
            LocalBroadcastManager.getInstance(menu.parentActivity.getBaseContext()).sendBroadcast(new Intent(ListEvent.DATA_CHANGED.toString()));

        }
    }

    @Override
    public void showError() {
        // Unlike showEmpty, this always closes the menu, and it broadcasts
        // PlaylistEventType.DELETED instead of DATA_CHANGED.
        AppLog.log(false, menu.className, "onDeletePlaylist");
        menu.downloadRow.removeDownload(false);
        menu.animateOut();
        LocalBroadcastManager.getInstance(menu.parentActivity.getBaseContext()).sendBroadcast(new Intent(PlaylistEventType.DELETED.toString()));

    }
}
