package com.talmera.android.client.downloadmanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talmera.android.client.cache.ImageFileWriter;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.Track;
import com.mog.jni.NativeMOG;

import java.io.File;
import java.io.IOException;

public class DownloadHelper {

    private static final String logTag = DownloadHelper.class.getCanonicalName();

    /**
     * @return The stored crypto key; a new one is generated and saved on first use.
     */
    public static String getCryptoKey() {
        // The preferences file name and key must stay unchanged, or a new key is made and earlier
        // encrypted downloads can no longer be matched to it.
        SharedPreferences prefs = ApplicationHolder.getApplication().
                getSharedPreferences("DaisyPreferencesAndroid8938", Context.MODE_PRIVATE);
        String cryptoKey = prefs.getString("cryptoKey", "");
        // An empty string stands for "no key saved yet", so a key is generated only once per
        // install.
        if (cryptoKey.isEmpty()) {
            cryptoKey = NativeMOG.a();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("cryptoKey", cryptoKey);
            // commit writes synchronously, so the key is on disk before it is returned and used.
            editor.commit();
        }

        return cryptoKey;
    }

    /**
     * Delete the download directory
     */
    public static void deleteDownloadDirectory() {
        try {
            // Only the temp directory is removed; finished downloads in other storage locations
            // stay.
            ImageFileWriter.deleteDirectory(OfflineStorage.getTempDirectory());
        } catch (IOException e) {
            AppLog.error(logTag, "Cannot delete directory : " + e.toString());
        }
    }

    /**
     * Find the File object for a Track.
     * @param track Track for which we want the File
     * @param type Storage location where the file should be
     * @return A File object or null
     * @throws IOException From resolving the storage directory
     */
    public static File findDownloadedFile(Track track, StorageLocation type) throws IOException {
        File file = null;
        File directory = OfflineStorage.getDirectoryFor(type);
        if (directory != null) {
            // Several files may be returned for one track, one per bitrate.
            File[] files = directory.listFiles(new TrackFileFilter(track));
            if (files != null && files.length != 0) {
                // Every match overwrites the previous one, so the last file in listing order is
                // returned; that order is not defined by the platform.
                for (File subFile: files) {
                    file = subFile.getAbsoluteFile();
                }
                if (file != null) {
                    // Readable by all users, not only the owner, so other processes can open the
                    // file.
                    file.setReadable(true, false);
                }
            }
        }
        return file;
    }

    /**
     * Whether the current network may be used according to the user's setting.
     */
    public static boolean isNetworkAllowed() {

        Context context = ApplicationHolder.getApplication();
        // The setting 0 blocks all network use, 1 allows Wi-Fi only, and any other value allows
        // any network.
        switch (AppPreferences.getHighQualityStreaming()) {
            case 0:
                return false;
            case 1:

                ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the Wi-Fi connection is checked; mobile data is refused under setting 1.
                NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                return (wifi != null && wifi.isConnected());
        }

        return true;
    }
}
