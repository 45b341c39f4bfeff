/*
 * Callback contract for a header tap, an album tap, and a dismissal.
 */
package com.talmera.android.client.profile.detail;

import com.talmera.androidsdk.model.Album;

public interface AlbumActionListener {
    void onHeaderClick();
    void onAlbumClick(Album album);
    void onDismiss();
}
