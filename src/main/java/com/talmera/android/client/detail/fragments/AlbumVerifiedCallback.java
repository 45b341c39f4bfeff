/*
 * When a loaded list of objects arrives, turns on the parent album fragment's verified icon if the
 * album is in that list. The membership check relies on the album's equals.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.android.client.cache.ObjectsCallback;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.List;

class AlbumVerifiedCallback implements ObjectsCallback {
    final Album album;
    final AlbumFragment parent;

    AlbumVerifiedCallback(AlbumFragment parent, Album album) {
        this.parent = parent;
        this.album = album;
    }

    @Override
    public void onObjectsLoaded(List<DaisyObjectWithId> ids) {
        // Only switches the icon on. When the album is absent, the icon is left as it was.
        if (ids.contains(album)) {
            parent.setVerifiedIcon(parent.headerView.getVerifiedIcon(), true);
        }
    }

}
