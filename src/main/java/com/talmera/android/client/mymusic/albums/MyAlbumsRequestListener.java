/*
 * Handles one page of the user's albums while the detail fragment searches for the album it should
 * show. Each page is scanned for the fragment's containerId, and a match becomes the fragment's
 * trackGroup and is shown. Without a match, the fragment's offset grows by the page's count and
 * callApi fetches the next page, until the reported total is reached. Failures, an empty list and
 * an exhausted search all fall back to showAlbumOrReturn, which goes back unless an album is
 * already set.
 */
package com.talmera.android.client.mymusic.albums;

import android.util.Log;

import com.talmera.android.client.album.adapters.AlbumTracksAdapter;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

public class MyAlbumsRequestListener extends RetryingRequestListener {
    final MyMusicAlbumDetailFragment fragment;

    protected MyAlbumsRequestListener(MyMusicAlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object result) {
        onAlbumsResponse((AlbumsResponse) result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(MyMusicAlbumDetailFragment.TAG, "Failure loading the My Music API - get Albums" + Log.getStackTraceString(requestError));
        fragment.showAlbumOrReturn();
    }

    public void onAlbumsResponse(AlbumsResponse response) {
        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "onRequestSuccess");

        // A non-OK code is treated exactly like a request failure and stops processing of this
        // page.
        if (!response.getCode().equals("OK")) {
            onRequestFailure(new com.octo.android.robospice.persistence.exception.SpiceException(response.getCode()));
            return;
        }

        List<Album> albums = response.getData();

        if (albums == null || albums.size() <= 0) {
            fragment.showAlbumOrReturn();
            return;
        }

        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "\t albums.size(): " + albums.size());

        boolean albumFound = false;

        // Look for the displayed album in this page of the user's albums
        for (Album album : albums) {
            AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "\t\t id: " + album.getId());
            if  (album.getId().equals(fragment.containerId)) {
                AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "\t\t\t FOUND!: " + fragment.containerId);
                albumFound = true;
                fragment.trackGroup = album;
                break;
            }
        }

        // The offset grows by the count the server reports for this page, not by the page size
        // requested. For example, pages of 100 and then 37 give an offset of 137, and with a total
        // of 137 no further page is requested.
        fragment.offset += response.getInfo().getCount();

        if (albumFound) {
            // Online, an album with zero saved tracks is not shown and the screen goes back
            // instead. Offline mode skips this check.
            if (!AppPreferences.isOfflineMode()) {
                Album currentAlbum = (Album) fragment.trackGroup;
                if (currentAlbum != null) {
                    int myMusicTrackCount = currentAlbum.getMyMusicTrackCount();
                    if (myMusicTrackCount == 0) {
                        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "\t\t MyMusicTrackCount is ZERO! Returning..");
                        fragment.goBack();
                        return;
                    }
                }
            }

            ((AlbumTracksAdapter)fragment.adapter).setAlbum((Album) fragment.trackGroup);
            fragment.populateContent();
            fragment.setContentState(true, false);
            return;
        }

        // No match on this page, so paging continues while the server total exceeds the number of
        // albums scanned so far.
        if (response.getInfo().getTotal() > fragment.offset) {
            AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "\t offset: " + fragment.offset);
            AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "\t total: " + response.getInfo().getTotal());
            fragment.callApi();
        }
        else {
            fragment.showAlbumOrReturn();
        }
    }
}
