/*
 * Connects the delete warning dialog to its row: confirming calls deletePlaylist, while cancelling
 * only dismisses the dialog.
 */
package com.talmera.android.client.common.views;

import com.talmera.android.client.mymusic.views.DeleteListener;

class PlaylistDeleteConfirmListener implements DeleteListener {
    final PlaylistSubscribeMenuRow owner;

    PlaylistDeleteConfirmListener(PlaylistSubscribeMenuRow owner) {
        this.owner = owner;

    }

    @Override
    public void onDeleteConfirmed() {
        // Confirming does not dismiss the dialog here.
        owner.deletePlaylist();
    }

    @Override
    public void onDeleteCancelled() {
        owner.deleteDialog.dismiss();
    }
}
