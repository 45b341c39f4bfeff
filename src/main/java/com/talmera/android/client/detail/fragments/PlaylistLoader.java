/*
 * RoboSpice request that, in place of a network call, reads one serialized Playlist from the
 * app-private file named "Playlist" and returns it in a PlaylistsResponse. A successful read gives
 * code "OK" with a one-item list. A missing file, an I/O error or an unknown class is logged and
 * gives code "ERROR" with no data set.
 */
package com.talmera.android.client.detail.fragments;

import android.content.Context;
import android.util.Log;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the playlists from the stored local file.
 */
public class PlaylistLoader extends SpiceRequest {
    private static final String LOG_TAG = PlaylistLoader.class.getCanonicalName();

    /**
     * Instantiates a new playlist loader.
     */
    public PlaylistLoader() {
        super(PlaylistsResponse.class);
    }

    @Override
    public Object loadDataFromNetwork() {
        // This is the request's work method, but it reads only local storage.
        return loadPlaylistFromFile();
    }

    /**
     * Loads the playlist from the file stored locally.
     * @return PlaylistsResponse.
     */
    public PlaylistsResponse loadPlaylistFromFile() {
        Context context = ApplicationHolder.getApplication();
        Playlist playlist = null;
        FileInputStream fileInputStream;
        ObjectInputStream objectInputStream = null;

		try {
			// openFileInput opens a file in the app's private storage, so only this app's saved
			// file is read.
			fileInputStream = context.openFileInput("Playlist");
			objectInputStream = new ObjectInputStream(fileInputStream);
			playlist = (Playlist) objectInputStream.readObject();

		} catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "FileNotFoundException " + Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException " + Log.getStackTraceString(e));
		} catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "ClassNotFoundException " + Log.getStackTraceString(e));
		} finally {
            // Closing the object stream also closes the file stream it wraps; a failure to close
            // is ignored, so a result is still returned.
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
            }
        }
        // playlist is null here after any of the caught failures, which gives the "ERROR"
        // response.
        return wrapPlaylist(playlist);
    }

    /**
     * Wraps the Playlist in PlaylistsResponse.
     * @param playlist The Playlist to wrap.
     * @return PlaylistsResponse
     */
    private PlaylistsResponse wrapPlaylist(Playlist playlist) {
        PlaylistsResponse playlistResponse = new PlaylistsResponse();
        // For example, a read playlist becomes data holding just that one playlist with code "OK";
        // otherwise only the code "ERROR" is set.
        if (playlist != null) {
            List<Playlist> playlists= new ArrayList<Playlist>();
            playlists.add(playlist);
            playlistResponse.setData(playlists);
            playlistResponse.setCode("OK");
        } else {
            playlistResponse.setCode("ERROR");
        }
        return playlistResponse;
    }
}
