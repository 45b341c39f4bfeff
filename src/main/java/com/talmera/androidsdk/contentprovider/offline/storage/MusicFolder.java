package com.talmera.androidsdk.contentprovider.offline.storage;

import android.util.Log;

import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;

import java.io.File;
import java.io.IOException;

/**
 * Every File operation on a folder named "TalmeRa" stores its lastModified time in preferences,
 * which the two-argument constructor checks.
 */
public class MusicFolder extends File {

    public MusicFolder(String dirPath) {
        super(dirPath);
        updateCacheTimestamp();
    }

    public MusicFolder(File parent, String name) {
        super(parent, name);
        // on what looks like a first install, clean up an existing TalmeRa folder
        if (getName().equals("TalmeRa") && exists() && isDirectory() && (PreferencesStore.getFileLastModifiedTime() == 1234329L)) {
            Log.d(OfflineStorage.TAG, "first time install? folder exists : Cleanup " + getAbsolutePath());

            final MediaApi mediaApi = ApiRegistryProvider.getRegistry().get(MediaApi.class);
            final DaisyCoreApi coreApi = ApiRegistryProvider.getRegistry().get(DaisyCoreApi.class);
            // The request runs on the core API's spice manager.
            mediaApi.deleteFolder(null, this, false).execute(coreApi.getSpiceManager());
        } else {
            Log.d(OfflineStorage.TAG, "Doesnt look like first time install. not cleaning up " + getAbsolutePath());
        }
        // get and set time stamp
        updateCacheTimestamp();
    }

    @Override
    public boolean delete() {
        // The timestamp is stored after the operation, so it reflects the folder's state
        // afterwards; lastModified is 0 once the folder is gone.
        boolean deleted = super.delete();
        // get and set time stamp
        updateCacheTimestamp();
        return deleted;
    }

    @Override
    public boolean createNewFile() throws IOException {
        boolean created = super.createNewFile();
        // get and set time stamp
        updateCacheTimestamp();
        return created;
    }

    @Override
    public boolean mkdir() {
        boolean created = super.mkdir();
        // get and set time stamp
        updateCacheTimestamp();
        return created;
    }

    @Override
    public boolean mkdirs() {
        boolean created = super.mkdirs();
        // get and set time stamp
        updateCacheTimestamp();
        return created;
    }

    @Override
    public boolean renameTo(File file) {
        boolean created = super.renameTo(file);
        // get and set time stamp
        updateCacheTimestamp();
        return created;
    }

    private void updateCacheTimestamp() {
        // Only a file named exactly "TalmeRa" updates the stored time.
        if (getName().equals("TalmeRa"))
            PreferencesStore.setFileLastModifiedTime(lastModified());
    }

}
