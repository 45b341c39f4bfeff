package com.talmera.android.client.detail.fragments;

import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;

public class DeletePlaylistTask extends SpiceRequest {

    @Override
    public Object loadDataFromNetwork() {
        // Result is the Boolean from deletePlaylistFile, matching the Boolean.class given to
        // super.
        return deletePlaylistFile();  // delegate
    }

    public DeletePlaylistTask() {
        super(Boolean.class);
    }

    public Boolean deletePlaylistFile(){
        // Relative path, so which file is deleted depends on the process working directory;
        // returns false when nothing is deleted.
        File file = new File("Playlist");

        return file.delete();
    }
}
