package com.talmera.android.client.detail.fragments;

import com.octo.android.robospice.request.SpiceRequest;
import com.talmera.androidsdk.a.ApplicationHolder;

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
        // The app's private file that SavePlaylistTask writes; returns false when nothing is
        // deleted.
        File file = ApplicationHolder.getApplication().getFileStreamPath("Playlist");

        return file.delete();
    }
}
