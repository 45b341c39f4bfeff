/*
 * Uses Java object serialization to write a playlist into the app-private file "Playlist" when the
 * request runs, replacing any earlier contents. The result is true when the write completes and
 * false when opening or writing the file throws.
 */
package com.talmera.android.client.detail.fragments;

import android.content.Context;
import android.util.Log;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.Playlist;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * The SavePlaylistTask saves a playlist in a local file. 
 */
public class SavePlaylistTask extends SpiceRequest {
	private static final String TAG = SavePlaylistTask.class.getCanonicalName();
	private final Playlist playlist;

    /**
     * Task constructor
     * @param playlist, the playlist to save in the filesystem.
     */
    public SavePlaylistTask(Playlist playlist) {
        // Declares Boolean as the request's result type.
        super(Boolean.class);
        this.playlist = playlist;
    }

    @Override
    public Object loadDataFromNetwork() {

        // Only local file work happens here, despite the method name.
        return savePlaylist();
    }

    public Boolean savePlaylist(){
        
        Boolean error = false;
        ObjectOutputStream os = null;
        try {
            FileOutputStream fs = ApplicationHolder.getApplication().openFileOutput("Playlist", Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fs);
            // The playlist and everything it references must be Serializable. Otherwise
            // writeObject throws an IOException and the result is false.
            os.writeObject(playlist);
            // The finally block still closes the stream before this true is returned.
            return true;
            
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException " + Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e(TAG, "IOException " + Log.getStackTraceString(e));
        } finally {
            if (os != null ){
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            
        }
        
        // Reached only after an exception was logged, so the value is always false here.
        return error;
    }
    
    
}
