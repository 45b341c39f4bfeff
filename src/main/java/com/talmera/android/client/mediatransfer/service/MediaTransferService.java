/*
 * Moves every file under one storage location's offline music directory to the other.
 * startTransfer checks the request bundle, sets the status to ONGOING, clears the cancel flag and
 * starts a named worker thread. The worker lists the files recursively, then copies each one to
 * the same relative path under the destination, posting a progress event after each file. It then
 * deletes the sources and stores the new location. The static status and cancelled fields are
 * shared across threads with getStatus callers and MediaTransferContext, which is why they are
 * volatile.
 */
package com.talmera.android.client.mediatransfer.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.downloadmanager.service.DownloadStatus;
import com.talmera.android.client.mediatransfer.events.MediaTransferError;
import com.talmera.android.client.mediatransfer.events.MediaTransferProgressEvent;
import com.talmera.android.client.mediatransfer.events.MediaTransferResultEvent;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the offline music folder's files from one storage location to the other on a worker
 * thread, posting progress and the result on the application's event bus. When every file is
 * moved the new location becomes the stored one.
 */
public class MediaTransferService {
    private static final String TAG = MediaTransferService.class.getSimpleName();

    /**
     * Starts as NO_TRANSFER; after a move it stays COMPLETE or ERROR until the next move sets it
     * to ONGOING.
     */
    private static volatile DownloadStatus status = DownloadStatus.NO_TRANSFER;
    /**
     * Checked only between files, so a cancel never interrupts the file currently being copied.
     */
    static volatile boolean cancelled;

    public MediaTransferService(Context context) {
    }

    public static DownloadStatus getStatus() {
        return status;
    }

    /**
     * Reads "sourceLocation" and "destinationLocation" (StorageLocation names); only the
     * "media_transfer_event" value "value_start_transfer" starts a move.
     */
    public void startTransfer(Bundle extras) {
        // Any other value, or a missing one, returns before any state changes.
        if (!"value_start_transfer".equals(extras.getString("media_transfer_event"))) {
            return;
        }
        // Enum valueOf throws on a missing extra or an unknown name, and does so before the status
        // or the flag is touched.
        final StorageLocation source = StorageLocation.valueOf(extras.getString("sourceLocation"));
        final StorageLocation destination = StorageLocation.valueOf(extras.getString("destinationLocation"));
        // Both are set on the calling thread before the worker starts, so getStatus read right
        // after this call already returns ONGOING.
        status = DownloadStatus.ONGOING;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaTransferError error = transfer(source, destination);
                // The status is set before the result event is posted, so a subscriber that reads
                // getStatus sees the final value.
                status = (error == null) ? DownloadStatus.COMPLETE : DownloadStatus.ERROR;
                BeatsApplication.getInstance().getEventBus().post(new MediaTransferResultEvent(error));
            }
        }, TAG).start();
    }

    private MediaTransferError transfer(StorageLocation source, StorageLocation destination) {
        try {
            File from = OfflineStorage.getDirectoryFor(source);
            File to = OfflineStorage.getDirectoryFor(destination);
            // Fails if either directory is unknown, the source is missing, or the destination
            // cannot be created; at that point nothing has been copied.
            if (from == null || to == null || !from.exists() || (!to.exists() && !to.mkdirs())) {
                return MediaTransferError.FAILED;
            }
            List<File> files = new ArrayList<File>();
            listFiles(from, files);
            int moved = 0;
            for (File file : files) {
                if (cancelled) {
                    return MediaTransferError.CANCELLED;
                }
                // Takes the path below the source root, dropping the separator with the +1. For
                // example, root /a/music and file /a/music/x/1.mp3 give x/1.mp3.
                String relative = file.getAbsolutePath().substring(from.getAbsolutePath().length() + 1);
                File target = new File(to, relative);
                // The result of mkdirs is ignored; a folder that could not be made shows up as an
                // IOException from the copy.
                target.getParentFile().mkdirs();
                copy(file, target);
                moved++;
                BeatsApplication.getInstance().getEventBus().post(new MediaTransferProgressEvent(moved, files.size()));
            }
            // Sources are deleted only after every copy has succeeded. A cancel or failure earlier
            // leaves them in place, along with whatever was already copied to the destination.
            for (File file : files) {
                file.delete();
            }
            // The stored storage location changes only when the whole move completes.
            PreferencesStore.setStorageFolder(destination);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "Moving the offline music failed", e);
            return MediaTransferError.FAILED;
        }
    }

    /**
     * Depth-first walk that collects plain files only. Directories themselves are never added, and
     * a directory whose listing returns null is skipped.
     */
    private static void listFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /**
     * Streams the file in 8 KB chunks; the nested finally blocks close the output and then the
     * input, even when a read or write throws.
     */
    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
