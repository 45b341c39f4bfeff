/*
 * Empties a folder with commons-io and, when deleteRoot is set, also removes the folder itself,
 * reporting success as a Boolean.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Deletes a directory and optionally removes the folder itself
 */
public class FolderDeleteTask extends com.octo.android.robospice.request.SpiceRequest {
    private static final String logTag = FolderDeleteTask.class.getSimpleName();

    private final File folder;
    private boolean deleteRoot;

    public FolderDeleteTask(final File folder, final boolean deleteRoot) {
        super(Boolean.class);
        this.folder = folder;
        this.deleteRoot = deleteRoot;
    }

    @Override
    public Object loadDataFromNetwork() {
        return loadFromNetwork();
    }

    public Boolean loadFromNetwork() {
        boolean result;

        try {
            // A null or missing folder counts as success, because there is nothing to delete.
            if(folder != null && folder.exists()) {
                // For an existing path that is not a directory, cleanDirectory throws
                // IllegalArgumentException, which the IOException catch below does not handle.
                org.apache.commons.io.FileUtils.cleanDirectory(folder);
                if(deleteRoot) {
                    org.apache.commons.io.FileUtils.deleteDirectory(folder);
                }
            }
            result = true;
        } catch (IOException e) {
            Log.e(logTag, "IOException deleting folder : " + e.toString());
            result = false;
        }

        return result;
    }

}
