package com.talmera.android.client.player.contexts;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public class AlbumTracksListener2 extends RetryingRequestListener {

    final AlbumLoader2 owner;

    public AlbumTracksListener2(AlbumLoader2 inOwner) {
        owner = inOwner;
    }

    @Override
    public void onRequestSuccess(Object data) {
        TracksResponse resp = (TracksResponse)data;
        handleTracksResponse(resp);
    }

    @Override
    public void onRequestFailure(SpiceException error) {

        AppLog.log(false, AlbumLoader2.TAG, "onRequestFailure");

        LoaderCallback callback = owner.getCallback();
        if (callback != null) {
        	callback.onFailure();
        }
    }

    public void handleTracksResponse(TracksResponse inResponse) {

        AppLog.log(false, AlbumLoader2.TAG, "onRequestSuccess");

        LoaderCallback callback = owner.getCallback();
        if (callback != null) {

            List<Track> data  = inResponse.getData();

            if (data != null && !data.isEmpty()) {

                AppLog.log(false, AlbumLoader2.TAG, "\t Appending data size: " + data);
                owner.album.getTracksList().addAll(data);

                if(owner.hasAllTracks()) {
                    AppLog.log(false, AlbumLoader2.TAG, "\t All tracks present.");
                    callback.onLoaded(owner.album);
                } else {
                    owner.fetchAlbumTracks();
                }

            } else {
                AppLog.log(false, AlbumLoader2.TAG, "\t Empty data set.");
                callback.onLoaded(owner.album);
            }
        }
    }
}
